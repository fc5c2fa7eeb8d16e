package com.support.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the 4399 order-status query: an order is unpaid ({"status":0}) unless a test has
 * put it in {@link #paidOrders} ({"status":1}).
 */
public class Support
{
	public static final Set<String> paidOrders = new HashSet<String>();

	public String check(String orderId)
	{
		return "{\"status\":" + (paidOrders.contains(orderId) ? 1 : 0) + "}";
	}
}
