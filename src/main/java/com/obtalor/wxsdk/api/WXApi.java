/*
 * Shares plain text with WeChat by sending an ACTION_SEND intent restricted to its package.
 */
package com.obtalor.wxsdk.api;

import android.app.Activity;
import android.content.Intent;

public class WXApi
{
	public static void shareWeiXin(Activity activity, int requestCode, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setPackage("com.tencent.mm");
		// The request code comes back in onActivityResult; if WeChat is not installed, Android
		// throws ActivityNotFoundException here.
		activity.startActivityForResult(intent, requestCode);
	}
}
