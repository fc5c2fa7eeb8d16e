/*
 * Stores the game id and the activity that PaymentJoy uses; this must run before
 * PaymentJoy.getInstance or pay.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.PaymentJoy;

public class SdkAPI
{
	public static int gameId;

	public static void initAPI(Activity activity, int id)
	{
		gameId = id;
		PaymentJoy.mActivity = activity;
	}
}
