// Stand-in for the MCStats MetricsLite client: its stats server is gone, so it sends nothing.
package com.zenlero.CouponCommands;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
	private final JavaPlugin plugin;

	public MetricsLite(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start(){
		// Sends nothing, unlike the real client.
		plugin.getLogger().info("Metrics: the stats server is gone, so nothing is sent.");
		return true;
	}
}
