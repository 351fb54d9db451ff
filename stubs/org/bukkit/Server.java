// Stand-in for the Bukkit API's Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only three of Bukkit's Server methods.
 */
public interface Server {
	PluginManager getPluginManager();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	ConsoleCommandSender getConsoleSender();
}
