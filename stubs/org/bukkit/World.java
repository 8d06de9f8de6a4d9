// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

	Block getBlockAt(int x, int y, int z);
}
