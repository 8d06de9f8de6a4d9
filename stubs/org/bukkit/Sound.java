// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit;

public enum Sound {
	CAT_MEOW, ITEM_BREAK, ITEM_PICKUP, NOTE_PIANO, NOTE_PLING
}
