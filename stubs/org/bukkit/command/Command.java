// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.command;

/** A command as plugin.yml declares it. */
public class Command {

	private final String name;
	private final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	/** The usage line, with <command> standing for the label typed. */
	public String getUsage() {
		return usage;
	}
}
