/*
 * Holds the application context that config and operator lookups read, and turns an outcome into a
 * call on the game's callback.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.PaymentJoy;

import java.util.ArrayList;

public class PaymentConfig
{
	public static Context appContext;

	public static void setappContext(Context context)
	{
		// Storing the application context rather than the activity keeps it valid after the
		// activity is gone.
		appContext = context.getApplicationContext();
	}

	public static void InnerResult(int code, ArrayList<String> params)
	{
		// Joins the params with commas, so [1, 6, 100金币, 4399] becomes "1,6,100金币,4399", and
		// always passes null as detail; PaymentJoy.getInstance must have set the callback first.
		PaymentJoy.mPaymentCb.onCallback(code, TextUtils.join(",", params), null);
	}
}
