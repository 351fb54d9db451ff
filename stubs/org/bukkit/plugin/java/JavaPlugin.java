// Stand-in for the Bukkit API's JavaPlugin: its config in <data folder>/config.yml over the jar's.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File configFile;
	private Logger logger;
	private FileConfiguration config;

	public final void init(Server server, File dataFolder){
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		// A plain Logger named after the data folder, not Bukkit's PluginLogger, which prefixes
		// each message with the plug-in's name.
		logger = Logger.getLogger(dataFolder.getName());
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	public Logger getLogger(){
		return logger;
	}

	public final Server getServer(){
		return server;
	}

	public FileConfiguration getConfig(){
		if(config == null)
			reloadConfig();
		return config;
	}

	public void saveConfig(){
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + configFile, e);
		}
	}

	public void reloadConfig(){
		config = new FileConfiguration();
		try {
			config.load(getClass().getResourceAsStream("/config.yml"), configFile);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not load " + configFile, e);
		}
	}
}
