/*
 * Holds the spending caps, check-code thresholds and the shared daily counters as mutable static
 * ints.
 */
package com.obtalor.PaymentSdkV2.constants;

/**
 * 计费限额（元）与次数。
 */
public class Constants
{
	public static int curMonth = 300;
	public static int curToday = 100;
	public static int curOpen = 1;
	public static int curchargeprice = 30;
	public static int curLogMonthprice = 200;
	public static int curLogTodayprice = 60;
	public static int curLogNumber = 30;
	public static int curNumber = 10;
	/**
	 * todayPrice is a copy of the last value PaymentLimitBiz read; todaynumber counts successful
	 * payments in memory only.
	 */
	public static int todayPrice = 0;
	public static int todaynumber = 0;
}
