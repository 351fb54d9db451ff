/*
 * Keeps coupons in memory, each holding console commands and the names of those who claimed it,
 * and stores them under the "Coupons" config key as strings of the form
 * name|cmd;cmd;|claimer;claimer;. onEnable fills the list through loadConfig, onCommand reads and
 * edits it, and saveTheConfig writes it back, also on disable. Claiming runs every stored command
 * as the console with placeholders filled in, then records the sender's name so a second claim by
 * that name is refused.
 */
package com.zenlero.CouponCommands;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class CouponCommands extends JavaPlugin implements Listener {
	
	/**
	 * Lookups return the first coupon with a matching name; adding removes any coupon of the same
	 * name first, so names stay unique.
	 */
	List<Coupon> coupons = new ArrayList<Coupon>();
	
	Logger log;
	
	@Override
	public void onEnable(){
		log = getLogger();
		getServer().getPluginManager().registerEvents(this, this);
		loadConfig();
				
		try {
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
		}
	}
	
	 public void onDisable() {
		 this.saveTheConfig();
	 }
	 
	 @Override
	 public boolean onCommand(CommandSender sender, Command c,
	            String label, String[] args){
		// With one argument, the keywords list, reload and save are checked before coupon names,
		// so a coupon with one of those names cannot be claimed.
		if(c.getName().equalsIgnoreCase("cc") || c.getName().equalsIgnoreCase("couponcommand")){
				if(args.length == 1){
					if(args[0].equals("list")){
						if(!sender.hasPermission("CouponCommands.list")){
							sender.sendMessage("No permissions! Check the config for more information.");
							return true;
						}
						sender.sendMessage("-------List-------");
						for(Coupon coup: coupons){
							sender.sendMessage("* "+coup.name);
							for(String command : coup.commands)
								sender.sendMessage("   *  /"+command);
							}
						sender.sendMessage("-------End of list-------");
						return true;
					}else if(args[0].equals("reload")){
						if(!sender.hasPermission("CouponCommands.reload")){
							sender.sendMessage("No permissions! Check the config for more information.");
							return true;
						}
						sender.sendMessage("Reloading config!");
						// reloadConfig re-reads the file, loadConfig rebuilds the list from it,
						// and saveTheConfig writes it back in the normalised form.
						this.reloadConfig();
						this.loadConfig();
						this.saveTheConfig();
						return true;
					}else if(args[0].equals("save")){
						if(!sender.hasPermission("CouponCommands.save")){
							sender.sendMessage("No permissions! Check the config for more information.");
							return true;
						}
						sender.sendMessage("Saving config!");
						this.saveTheConfig();
						return true;
					}
				
					if(this.getCoupon(args[0])!=null){
						if(!sender.hasPermission("CouponCommands.claim")){
							sender.sendMessage("No permissions! Check the config for more information.");
							return true;
						}
						if(!this.hasClaimedCoupon(sender.getName(), this.getCoupon(args[0]))){
							for(String comm : this.getCoupon(args[0]).commands){
								// %world% is only replaced for players, so a claim from the
								// console leaves that placeholder as literal text.
								comm = comm.replace("%name%", sender.getName());
								if(sender instanceof Player)
									comm = comm.replace("%world%", ((Player) sender).getWorld().getName());
								// Commands run as the console sender, so the claimer's own
								// permissions do not limit what they do.
								getServer().dispatchCommand(getServer().getConsoleSender(), comm);
							}
							this.getCoupon(args[0]).claimedby.add(sender.getName());
							sender.sendMessage("Coupon claimed!");
							return true;
						}else{
							sender.sendMessage("You allready claimed this coupon!");
							return true;
						}
					}else{
						sender.sendMessage("Coupon not found!");
						return true;
					}
				}else if(args.length == 2){
					if(args[0].equals("remove")){
						if(!sender.hasPermission("CouponCommands.remove")){
							sender.sendMessage("No permissions! Check the config for more information.");
							return true;
						}
						if(this.getCoupon(args[1])!= null){
							this.removeCoupon(args[1]);
							sender.sendMessage("Coupon removed!");
							this.saveTheConfig();
							return true;
						}else{
							sender.sendMessage("Coupon not found!");
							return true;
						}
					}
				}else if(args.length > 2){
					if(args[0].equals("add")){
						if(!sender.hasPermission("CouponCommands.add")){
							sender.sendMessage("No permissions! Check the config for more information.");
							return true;
						}
						// For "/cc add vip /give %name% diamond 1; say hi", arguments from index 2
						// join to "/give %name% diamond 1; say hi", which splits into "/give
						// %name% diamond 1" and "say hi", and the leading slash is then removed.
						String commands = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
						Coupon newCoupon = new Coupon();
						newCoupon.name = args[1];
						for(String comm : commands.split("; *")){
							if(comm.startsWith("/"))
								comm = comm.substring(1);
							newCoupon.commands.add(comm);
						}
						// Replacing a coupon this way also resets its claim list to empty.
						this.removeCoupon(args[1]);
						this.coupons.add(newCoupon);
						sender.sendMessage("Your Coupon has been added.");
						this.saveTheConfig();
						return true;
					}
				}
				// Returning false makes Bukkit show the command's usage text.
				return false;
		}
		return false;
		
	 }
	 
	 public void removeCoupon(String name){
		 // Removing through the iterator allows deletion during the loop and drops every coupon
		 // with that name.
		 for(Iterator<Coupon> it = this.coupons.iterator(); it.hasNext();)
			 if(it.next().name.equals(name))
					it.remove();
	 }
	 
	 public Coupon getCoupon(String name){
		 for(Coupon curr : this.coupons)
			 if(curr.name.equals(name))
				 return curr;
		 return null;
	 }
	 
	 public boolean hasClaimedCoupon(String pname, Coupon coupon){
		 for(String name : coupon.claimedby)
			 if(name.equals(pname))
				 return true;
		 return false;
	 }
	 
	 public void loadConfig(){
		 coupons.clear();
		 this.getConfig().options().copyDefaults(true);
		
		 // Each entry is stored as "name|command;command;|claimer;claimer;"
		 List<String> strings = this.getConfig().getStringList("Coupons");
		 for(String string : strings){
			 Coupon coup = new Coupon();
			 coup.name = string.split("\\|")[0];
			 // The -1 limit keeps empty fields, so "vip||" still has fields 1 and 2. For "vip|give
			 // %name% diamond;say hi;|Steve;" this gives the commands "give %name% diamond" and
			 // "say hi" and the claimer "Steve".
			 for(String command : string.split("\\|", -1)[1].split("; *")){
				 // Empty pieces left by trailing or doubled separators are skipped.
				 if(!command.equals("") && !command.equals(" ")){
					if(command.startsWith("/"))
						command = command.substring(1);
				 	coup.commands.add(command);
				 }
			 }
			 for(String claimer : string.split("\\|", -1)[2].split(";"))
				 if(!claimer.equals(""))
					 	coup.claimedby.add(claimer);
			 
			 coupons.add(coup);
		 }
		 // Writes the file back, including any defaults copied in above.
		 saveConfig();
	 }
	 
	 public void saveTheConfig(){
		 List<String> strings = new ArrayList<String>();
		 for(Coupon curr : coupons){
			 String string = "";
			 string+=curr.name+"|";
			 for(String command : curr.commands){
				 if(command.startsWith("/"))
					command = command.substring(1);
				// A ";" follows each command, even the last, and the loader drops the resulting
				// empty piece.
				string+=command+";";
			 }
			 string+="|";
			 for(String name : curr.claimedby)
				 string+=name+";";
			 strings.add(string);
		 }
		 this.getConfig().set("Coupons", strings);
		 this.saveConfig();
	 }
	 
}
