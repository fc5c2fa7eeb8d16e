/*
 * Persists spending per SIM operator in the private preferences file payment_limit, under one key
 * per month and one per day. Keys join the operator name and the current date pattern, so a new
 * month or day starts from zero without any explicit reset.
 */
package com.obtalor.PaymentSdkV2.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.constants.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按运营商记录每日、每月的消费金额。
 */
public class PaymentLimitBiz
{
	private final SharedPreferences prefs;

	private PaymentLimitBiz(Context context)
	{
		prefs = context.getSharedPreferences("payment_limit", Context.MODE_PRIVATE);
	}

	public static String getName()
	{
		// Reads PaymentConfig.appContext, so setappContext must have run before any call.
		return ((TelephonyManager) PaymentConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
	}

	public static PaymentLimitBiz getInstance(Context context)
	{
		// Each call builds a new object, but all of them read and write the same preferences file.
		return new PaymentLimitBiz(context);
	}

	private static String key(String yys, String pattern)
	{
		// For an operator name X this gives X_ plus six date digits for the month or eight for the
		// day, in local time.
		return yys + "_" + new SimpleDateFormat(pattern).format(new Date());
	}

	public int getMonthPrice(String yys)
	{
		return prefs.getInt(key(yys, "yyyyMM"), 0);
	}

	public int getTodayPrice(String yys)
	{
		// Also stores the result in Constants.todayPrice, which PaymentTask's limit checks read.
		Constants.todayPrice = prefs.getInt(key(yys, "yyyyMMdd"), 0);
		return Constants.todayPrice;
	}

	public void addPrice(String yys, int price)
	{
		// Adds the price to both totals and saves asynchronously with apply; for example a month
		// total of 20 and a price of 6 store 26. As a side effect Constants.todayPrice keeps the
		// day total from before this price.
		prefs.edit().putInt(key(yys, "yyyyMM"), getMonthPrice(yys) + price)
				.putInt(key(yys, "yyyyMMdd"), getTodayPrice(yys) + price).apply();
	}
}
