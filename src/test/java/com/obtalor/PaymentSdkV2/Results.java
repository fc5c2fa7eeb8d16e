package com.obtalor.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.util.ArrayList;

/** Records the callbacks; next() waits for a background payment and runs what it posts to the UI thread. */
public class Results implements PaymentCallback
{
	private final ArrayList<String> results = new ArrayList<String>();

	public synchronized void onCallback(int code, String msg, String detail)
	{
		results.add(code + ":" + msg + ":" + detail);
	}

	public String next() throws InterruptedException
	{
		for (int i = 0; i < 500 && results.isEmpty(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		synchronized (this)
		{
			return results.remove(0);
		}
	}
}
