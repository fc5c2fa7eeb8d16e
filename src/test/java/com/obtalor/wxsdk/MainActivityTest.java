/*
 * Checks that starting MainActivity readies the payment SDK and that its button shares text to
 * WeChat.
 */
package com.obtalor.wxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startReadiesSdkAndButtonSharesToWeChat()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The activity hands itself to the SDK, which shows as PaymentJoy.mActivity and the game
		// id 1151.
		assertSame(activity, PaymentJoy.mActivity);
		assertEquals(1151, SdkAPI.gameId);

		// The clicked view id is cn.m4399.game.R.style.m4399BaseDialogStyle; the click must start
		// the share with request code 1000 and text ddf.
		activity.findViewById(cn.m4399.game.R.style.m4399BaseDialogStyle).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		assertEquals(Intent.ACTION_SEND, started.intent.getAction());
		assertEquals("com.tencent.mm", started.intent.getPackage());
		assertEquals("ddf", started.intent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
