/*
 * Tests the 4399 adapter through PlatformAdapter.startPay, with the order server stub answering
 * order requests and SingleOperateCenter.paid choosing whether the stubbed recharge succeeds. It
 * covers an unpaid recharge, order checks before and after the order is marked paid, a direct
 * success, an unknown platform, an unreachable server and an offline device.
 */
package com.obtalor.PaymentSdkV2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import billing.OrderServer;
import cn.m4399.operate.SingleOperateCenter;

import com.obtalor.PaymentSdkV2.Results;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.support.utils.Support;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Platform4399Test
{
	private final Results callback = new Results();
	private Activity activity;

	@Before
	public void setUp() throws Exception
	{
		OrderServer.start();
		SingleOperateCenter.paid = false;
		Platform4399.Interval = new String[] {"1", "1"};
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentConfig.setappContext(activity);
	}

	private void goOffline()
	{
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void paysThroughOrderServerAndChecksTheOrder() throws Exception
	{
		PlatformAdapter.startPay(activity, "4399", 1, callback);
		// An unpaid recharge reports code 101 with detail 未支付.
		assertEquals("101:支付失败:未支付", callback.next());

		// The adapter created by startPay is cached in adapters, so the test can call checkOrderid
		// on it.
		Platform4399 platform = (Platform4399) PlatformAdapter.adapters.get("4399");
		platform.checkOrderid();
		assertEquals("101:支付失败:未查询", callback.next());
		// Marking the last order id as paid turns the next check into success code 100.
		Support.paidOrders.add(OrderServer.lastOrderId);
		platform.checkOrderid();
		assertEquals("100:支付成功:", callback.next());

		SingleOperateCenter.paid = true;
		PlatformAdapter.startPay(activity, "4399", 2, callback);
		assertEquals("100:支付成功:", callback.next());
	}

	@Test
	public void failsOfflineUnreachableOrUnknownPlatform() throws Exception
	{
		PlatformAdapter.startPay(activity, "NONE", 1, callback);
		assertEquals("101:不支持的支付平台:NONE", callback.next());

		// Points the proxy that OrderServer.start set at port 1, so the order request fails with
		// an exception.
		System.setProperty("http.proxyPort", "1");
		PlatformAdapter.startPay(activity, "4399", 1, callback);
		assertTrue(callback.next().startsWith("101:支付失败 Exception"));

		// A null active network makes FAUtil.isNetworkAvailable false.
		goOffline();
		PlatformAdapter.startPay(activity, "4399", 1, callback);
		assertEquals("101:网络不可用:网络不可用", callback.next());
		((Platform4399) PlatformAdapter.adapters.get("4399")).checkOrderid();
		assertEquals("101:支付失败:未联网无法查询", callback.next());
	}
}
