/*
 * Acts as the SDK entry point, holding all purchase state in static fields shared with PaymentTask
 * and the callbacks. The game sets mActivity through SdkAPI.initAPI, registers its callback with
 * getInstance, then calls pay, which runs a PaymentTask on the UI thread. That task fills the
 * price, name and platform fields, then ends in paysms, in a confirmation or check-code dialog, or
 * in payFailed. paysms hands off to PlatformAdapter and, on platform code 100, records the spend
 * and reports code 1 with the charge details.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * 支付SDK入口：游戏调用 getInstance(callback) 后用 pay(计费点) 购买。
 */
public class PaymentJoy
{
	public static Activity mActivity;
	public static PaymentCallback mPaymentCb;
	static Context mContext;
	static String Mapid = "";
	static String chargeMapid = "";
	/**
	 * Set by a started purchase and cleared one second later by waitSecond, so a second pay within
	 * that second is refused.
	 */
	static boolean issecond = false;
	/**
	 * Price truncated to whole units for limit checks; goodsPriceStr keeps the configured text for
	 * the confirmation dialog.
	 */
	static int goodsPrice = 0;
	static String goodsPriceStr = "0";
	static String goodName = "";
	static String currentPlatform = "";
	/**
	 * Platform picked by getCurrentPlatform; it can differ from currentPlatform after the AIBEI
	 * fallback, and the spending-cap check looks at this one.
	 */
	static String curscPlatform = "";
	static String Severstatus = "0";
	static String mChargeShow = "0";
	/**
	 * Session totals of successful payments, kept only in memory, so they start again at zero in a
	 * new process.
	 */
	static int totalPrice = 0;
	static int totalnumber = 0;
	private static PaymentJoy instance;

	/**
	 * The first call reads Severstatus and chargeShow from payment.json, which needs mActivity to
	 * be set already; every call replaces the callback.
	 */
	public static PaymentJoy getInstance(PaymentCallback callback)
	{
		mPaymentCb = callback;
		if (instance == null)
		{
			instance = new PaymentJoy();
			Severstatus = PlatformAdapter.getDefaultConfig(mActivity, "Severstatus", "0");
			mChargeShow = PlatformAdapter.getDefaultConfig(mActivity, "chargeShow", "0");
		}
		return instance;
	}

	public static void pay(int chargeIndex)
	{
		// Runs on the UI thread because the task may show dialogs.
		mActivity.runOnUiThread(new PaymentTask(chargeIndex));
	}

	static void waitSecond()
	{
		// Each call posts its own reset, so a rejected double tap also schedules a reset one
		// second later.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			public void run()
			{
				issecond = false;
			}
		}, 1000);
	}

	static String getCurrentPlatform(int chargeIndex)
	{
		// Falls back to the first supported platform; the loop picks the first one whose charge
		// info for this index has any keys. An empty list throws, so callers check the size first.
		ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
		curscPlatform = platforms.get(0);
		for (String platform : platforms)
		{
			if (PlatformAdapter.getPaymentChargeInfo(mActivity, platform, chargeIndex + "").length() > 0)
			{
				curscPlatform = platform;
				break;
			}
		}
		return curscPlatform;
	}

	static String getcid()
	{
		return PlatformAdapter.getDefaultConfig(mActivity, "cid", "");
	}

	static String getMmType()
	{
		return PlatformAdapter.getDefaultConfig(mActivity, "mmType", "");
	}

	static boolean IsHaveInternet(Context context)
	{
		return FAUtil.isNetworkAvailable(context);
	}

	static void setMobileNet(Activity activity, boolean enabled)
	{
		try
		{
			((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
		} catch (Exception e)
		{
			FALog.d("setMobileNet: " + e);
		}
	}

	static void payFailed()
	{
		// Failures always report code 2 with the fixed params 1,1,1,1.
		PaymentConfig.InnerResult(2, new ArrayList<String>(Arrays.asList("1", "1", "1", "1")));
	}

	static void paysms(final int chargeIndex)
	{
		// Copies the purchase fields now, so a later pay that overwrites them cannot change what
		// this payment records or reports.
		final int price = goodsPrice;
		final String name = goodName;
		final String platform = currentPlatform;
		PlatformAdapter.startPay(mActivity, platform, chargeIndex, new PaymentCallback()
		{
			public void onCallback(int code, String msg, String detail)
			{
				FALog.d("paysms: [" + code + ", " + msg + ", " + detail + "]");
				if (code != 100)
				{
					payFailed();
					return;
				}
				// Only platform code 100 counts as paid: it adds the price to the operator's
				// stored day and month totals and to the in-memory counters, then reports, for
				// example, "1,6,100金币,4399" for point 1 priced 6.
				PaymentLimitBiz.getInstance(mActivity).addPrice(PaymentLimitBiz.getName(), price);
				totalPrice += price;
				totalnumber++;
				Constants.todaynumber++;
				PaymentConfig.InnerResult(1, new ArrayList<String>(Arrays.asList(chargeIndex + "", price + "", name, platform)));
			}
		});
	}

	static void showSdkAPICheckCode(final int chargeIndex)
	{
		// nextInt(9000) gives 0 to 8999, so the code is always four digits from 1000 to 9999,
		// shown in the message.
		final String code = String.valueOf(1000 + new Random().nextInt(9000));
		final EditText input = new EditText(mContext);
		MessageDialog dialog = new MessageDialog(mContext, 1, "请输入验证码：" + code, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the positive button with a matching trimmed entry pays; cancel also takes
				// the failure branch and shows the wrong-code toast.
				if (which == DialogInterface.BUTTON_POSITIVE && code.equals(input.getText().toString().trim()))
				{
					paysms(chargeIndex);
					return;
				}
				FAToast.show(mContext, "验证码错误");
				payFailed();
			}
		});
		dialog.setView(input);
		dialog.show();
	}
}
