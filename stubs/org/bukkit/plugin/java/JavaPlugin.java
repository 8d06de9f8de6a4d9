// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private File configFile;
	private FileConfiguration config;

	/** Called by the server before onEnable: config.yml lives in the data folder. */
	public final void init(File dataFolder) {
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** config.yml of the data folder over the config.yml bundled in the plug-in, read once. */
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				config = FileConfiguration.load(configFile, getClass().getResourceAsStream("/config.yml"));
			} catch (IOException e) {
				throw new IllegalStateException("Cannot load " + configFile, e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Copies the bundled config.yml into the data folder when the folder has none. */
	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
