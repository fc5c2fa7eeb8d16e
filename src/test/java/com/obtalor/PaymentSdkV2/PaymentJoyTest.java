/*
 * Drives PaymentJoy end to end under Robolectric, with the 4399 billing and order server stubs in
 * place of real services. Each test calls pay, collects outcomes through Results, and advances the
 * main looper one second between purchases to clear the double-tap guard.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import billing.OrderServer;
import cn.m4399.operate.SingleOperateCenter;

import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.wxsdk.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest
{
	private final Results results = new Results();

	@Before
	public void setUp() throws Exception
	{
		OrderServer.start();
		// PaymentJoy's fields are static and outlive each test, so the guard, counters and dialog
		// flag are reset here.
		PaymentJoy.issecond = false;
		PaymentJoy.mChargeShow = "0";
		PaymentJoy.totalPrice = 0;
		PaymentJoy.totalnumber = 0;
		Constants.todaynumber = 0;
		SingleOperateCenter.paid = false;
		// Building MainActivity sets PaymentJoy.mActivity, which getInstance needs to load the
		// config.
		Robolectric.buildActivity(MainActivity.class).setup();
		PaymentJoy.getInstance(results);
	}

	@Test
	public void gameBuysChargePointThroughPlatform() throws Exception
	{
		PaymentJoy.pay(1);
		// With paid false the platform does not pay, so paysms reports failure code 2.
		assertEquals("2:1,1,1,1:null", results.next());

		// Lets the one-second reset from waitSecond run; without it the next pay would count as a
		// double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SingleOperateCenter.paid = true;
		PaymentJoy.pay(1);
		assertEquals("1:1,6,100金币,4399:null", results.next());
		assertEquals(6, PaymentLimitBiz.getInstance(PaymentJoy.mActivity).getTodayPrice(PaymentLimitBiz.getName()));
		assertEquals(1, Constants.todaynumber);
	}

	@Test
	public void refusesUnknownPointSecondTapAndSpendingOverCap() throws Exception
	{
		PaymentJoy.pay(9);
		assertEquals("2:1,1,1,1:null", results.next());
		assertEquals("该计费点暂未开放", ShadowToast.getTextOfLatestToast());

		PaymentJoy.pay(1);
		// Sent right after the previous request, so the one-second guard refuses it.
		assertEquals("2:1,1,1,1:null", results.next());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Adding 100 for today makes the stored day total reach curToday, so the cap check refuses
		// the next purchase.
		PaymentLimitBiz.getInstance(PaymentJoy.mActivity).addPrice(PaymentLimitBiz.getName(), Constants.curToday);
		PaymentJoy.pay(1);
		assertEquals("2:1,1,1,1:null", results.next());
		assertEquals("购买失败，请稍后", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmationDialogPaysOnConfirmAndFailsOnCancel() throws Exception
	{
		PaymentJoy.mChargeShow = "1";
		SingleOperateCenter.paid = true;
		PaymentJoy.pay(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel goes to PaymentConfirmListener's failure branch.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("2:1,1,1,1:null", results.next());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PaymentJoy.pay(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1:1,6,100金币,4399:null", results.next());
	}

	@Test
	public void checkCodeDialogPaysOnlyForTheRightCode() throws Exception
	{
		SingleOperateCenter.paid = true;
		// Point 2 costs 30, which reaches curchargeprice and brings up the check-code dialog.
		PaymentJoy.pay(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("0");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("2:1,1,1,1:null", results.next());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PaymentJoy.pay(2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		((EditText) shadowOf(dialog).getView()).setText(message.substring(message.length() - 4));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1:2,30,超值礼包,4399:null", results.next());
	}
}
