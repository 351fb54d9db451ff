/*
 * Drives the plug-in end to end through StandInServer, each test over a fresh temporary folder
 * where the plug-in keeps plugins/CouponCommands/config.yml. type feeds one console or "@NAME"
 * player line and returns what was recorded for it. The tests compare that text and the raw YAML
 * on disk exactly, with each coupon stored as one line of the form name|commands;|claimers;.
 */
package com.zenlero.CouponCommands;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.StandInServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CouponCommandsTest {
	static final List<String> CLAIMED = asList("Steve: You allready claimed this coupon!");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;
	File config;

	@Before
	public void enable() throws Exception {
		server = new StandInServer(folder.getRoot());
		config = new File(folder.getRoot(), "plugins/CouponCommands/config.yml");
	}

	List<String> type(String line){
		// said keeps growing across calls, so it is cleared first. The list returned is the
		// server's own, so the next type call empties it; assert on it before typing again.
		server.said.clear();
		server.type(line);
		return server.said;
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(config.toPath()), "UTF-8");
	}

	@Test
	public void enableWritesTheDefaults() throws Exception {
		assertEquals("Coupons: []\n", config());
	}

	@Test
	public void addStoresTheCommandsAsTyped() throws Exception {
		// Worked example: the leading slash of /say is dropped and each command gets a trailing
		// semicolon. With no claimers yet, the line ends in a bare |, and %name% stays literal
		// until a claim.
		assertEquals(asList("CONSOLE: Your Coupon has been added."), type("cc add vip lp user %name% parent add vip;/say read example.com/rules"));
		assertEquals("Coupons:\n- vip|lp user %name% parent add vip;say read example.com/rules;|\n", config());
	}

	@Test
	public void listShowsEachCouponWithItsCommands(){
		type("cc add vip give %name% diamond 1;say hi");
		assertEquals(asList("CONSOLE: -------List-------", "CONSOLE: * vip", "CONSOLE:    *  /give %name% diamond 1", "CONSOLE:    *  /say hi", "CONSOLE: -------End of list-------"), type("cc list"));
	}

	@Test
	public void claimRunsTheCommandsOnce(){
		type("cc add vip give %name% diamond 1;say welcome %name% to %world%");
		assertEquals(asList("CONSOLE ran /give Steve diamond 1", "CONSOLE ran /say welcome Steve to world", "Steve: Coupon claimed!"), type("@Steve cc vip"));
		assertEquals(CLAIMED, type("@Steve cc vip"));
		assertEquals(asList("Steve: Coupon not found!"), type("@Steve cc nope"));
	}

	@Test
	public void removeDeletesTheCoupon() throws Exception {
		type("cc add vip say hi");
		assertEquals(asList("CONSOLE: Coupon removed!"), type("cc remove vip"));
		assertEquals("Coupons: []\n", config());
		assertEquals(asList("CONSOLE: Coupon not found!"), type("cc remove vip"));
	}

	@Test
	public void saveWritesTheClaims() throws Exception {
		type("cc add vip say hi");
		type("@Steve cc vip");
		type("cc save");
		assertEquals("Coupons:\n- vip|say hi;|Steve;\n", config());
	}

	@Test
	public void reloadTakesHandEdits() throws Exception {
		Files.write(config.toPath(), "Coupons: ['vip|/say hi;|Steve;']\n".getBytes("UTF-8"));
		type("cc reload");
		assertEquals(CLAIMED, type("@Steve cc vip"));
		assertEquals("Coupons:\n- vip|say hi;|Steve;\n", config());
	}

	@Test
	public void claimsSurviveARestart() throws Exception {
		type("cc add vip say hi");
		type("@Steve cc vip");
		// stop runs onDisable, and enable builds a new server over the same folder, so the claim
		// must be read back from config.yml.
		server.stop();
		enable();
		assertEquals(CLAIMED, type("@Steve cc vip"));
	}

	@Test
	public void refusesWithoutPermissionAndGivesUsageOnAWrongForm(){
		assertEquals(asList("Steve: No permissions! Check the config for more information."), type("@Steve cc add x give x 1"));
		// The console passes every permission check, so the bare add reaches the plug-in. The
		// plug-in returns false, and the server replies with plugin.yml's usage, with <command>
		// replaced by the word as typed.
		assertEquals(asList("CONSOLE: /couponcommand <coupon> | list | add <coupon> <cmd>;<cmd>... | remove <coupon> | save | reload"), type("couponcommand add x"));
	}
}
