// Stand-in for a Minecraft server: enables the plug-in that plugin.yml names, takes lines from standard
// input ("@NAME command" typed by the player NAME, any other by the console), then disables it. What
// senders are told and what commands run is printed and kept in said.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	public final List<String> said = new ArrayList<String>();
	private final Map<String, Map<String, Object>> commands;
	private final Map<String, Map<String, Object>> permissions;
	private final JavaPlugin plugin;
	private final ConsoleCommandSender console = new Console();
	private final World world = new World(){
		public String getName(){
			return "world";
		}
	};

	@SuppressWarnings("unchecked")
	public StandInServer(File root) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine())
			server.type(in.nextLine());
		server.stop();
	}

	public void type(String line){
		if(line.startsWith("@")){
			String[] split = line.substring(1).split(" ", 2);
			dispatchCommand(new Someone(split[0]), split.length > 1 ? split[1] : "");
		}else
			dispatchCommand(console, line);
	}

	public void stop(){
		plugin.onDisable();
	}

	/**
	 * Always returns true, where Bukkit returns false for a command nothing declares. Such a line
	 * is only recorded as run, not executed.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.split(" ");
		for(Map.Entry<String, Map<String, Object>> command : commands.entrySet()){
			List<?> aliases = (List<?>) command.getValue().get("aliases");
			if(command.getKey().equalsIgnoreCase(words[0]) || aliases != null && aliases.contains(words[0].toLowerCase())){
				if(!plugin.onCommand(sender, new Command(command.getKey()){}, words[0], Arrays.copyOfRange(words, 1, words.length)))
					sender.sendMessage(String.valueOf(command.getValue().get("usage")).replace("<command>", words[0]));
				return true;
			}
		}
		record(sender.getName() + " ran /" + commandLine);
		return true;
	}

	public ConsoleCommandSender getConsoleSender(){
		return console;
	}

	public PluginManager getPluginManager(){
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin){
		record("Listening to " + listener.getClass().getSimpleName());
	}

	private void record(String line){
		System.out.println(line);
		said.add(line);
	}

	private abstract class Sender implements CommandSender {
		public void sendMessage(String message){
			record(getName() + ": " + message);
		}
	}

	private class Console extends Sender implements ConsoleCommandSender {
		public String getName(){
			return "CONSOLE";
		}

		/**
		 * Grants every permission. In Bukkit the console is an operator yet still lacks
		 * permissions whose default is false.
		 */
		public boolean hasPermission(String name){
			return true;
		}
	}

	/** Not an operator: it has the permissions that plugin.yml gives to all. */
	private class Someone extends Sender implements Player {
		private final String name;

		Someone(String name){
			this.name = name;
		}

		public String getName(){
			return name;
		}

		/**
		 * Only a plugin.yml default of true grants here. "not op", which Bukkit grants to
		 * non-operators, gives false.
		 */
		public boolean hasPermission(String permission){
			Map<String, Object> declared = permissions.get(permission);
			return declared != null && Boolean.TRUE.equals(declared.get("default"));
		}

		public World getWorld(){
			return world;
		}
	}
}
