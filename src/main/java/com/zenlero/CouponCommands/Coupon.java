package com.zenlero.CouponCommands;

import java.util.ArrayList;
import java.util.List;

public class Coupon {
	//A coupon containts a name, some commands to be executed and a list of the names that claimed the coupon.
	public String name;
	public List<String> commands = new ArrayList<String>();
	/**
	 * Names are matched case-sensitively against sender names; duplicates are never added by the
	 * claim path.
	 */
	public List<String> claimedby = new ArrayList<String>();
}
