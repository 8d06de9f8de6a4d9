// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);

	String getName();
}
