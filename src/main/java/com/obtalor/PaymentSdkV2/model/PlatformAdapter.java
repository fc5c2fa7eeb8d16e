/*
 * Reads assets/payment.json once and answers config lookups from it, and drives platform payments
 * through subclasses. startPay finds or creates the adapter for a platform name by reflection,
 * caches it in adapters, records the charge point in its payment map and calls its pay with the
 * callback. A subclass reaches its activity, its own config section and the payment map through
 * the instance getters, and can fetch order data over HTTP with getOrderinfo.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付平台适配器：平台 X 的实现类为本包的 PlatformX，配置在 assets/payment.json。
 */
public abstract class PlatformAdapter
{
	private static JSONObject config;
	/**
	 * One adapter per platform name, kept for the life of the process and reused by later
	 * payments.
	 */
	static final HashMap<String, PlatformAdapter> adapters = new HashMap<String, PlatformAdapter>();
	private Activity mActivity;
	private String mPlatform;
	/**
	 * Per-payment data for the subclass; startPay puts the charge point under CHARGE_POINT as a
	 * string.
	 */
	private final HashMap<String, Object> mPaymentMap = new HashMap<String, Object>();

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	private static JSONObject getConfig(Context context)
	{
		// A read or parse failure returns an empty object without caching it, so every later call
		// tries the file again.
		if (config == null)
		{
			try
			{
				config = new JSONObject(readAll(context.getAssets().open("payment.json")));
			} catch (Exception e)
			{
				FALog.d("payment.json: " + e);
				return new JSONObject();
			}
		}
		return config;
	}

	private static String readAll(InputStream in) throws Exception
	{
		try (Scanner scanner = new Scanner(in, "UTF-8"))
		{
			// The delimiter \A matches only at the input start, so next() returns the whole
			// stream; an empty stream throws instead.
			return scanner.useDelimiter("\\A").next();
		}
	}

	public static String getDefaultConfig(Context context, String key, String def)
	{
		return getConfig(context).optString(key, def);
	}

	private static ArrayList<String> getList(String key)
	{
		ArrayList<String> list = new ArrayList<String>();
		JSONArray array = getConfig(PaymentConfig.appContext).optJSONArray(key);
		// A missing or non-array key gives an empty list.
		for (int i = 0; array != null && i < array.length(); i++)
		{
			list.add(array.optString(i));
		}
		return list;
	}

	public static ArrayList<String> getSupportPlatform()
	{
		return getList("supportPlatform");
	}

	public static ArrayList<String> getChannelPlatform()
	{
		return getList("channelPlatform");
	}

	private static JSONObject optObject(JSONObject parent, String key)
	{
		JSONObject child = parent.optJSONObject(key);
		// Missing sections become empty objects, so lookups chained on them never return null.
		return child == null ? new JSONObject() : child;
	}

	public static JSONObject getPaymentChargeInfo(Context context, String platform, String chargeIndex)
	{
		// The key is the literal text charges.chargePoint_ plus the index, not a nested path:
		// platform 4399 and point 1 read config["4399"]["charges.chargePoint_1"].
		return optObject(optObject(getConfig(context), platform), "charges.chargePoint_" + chargeIndex);
	}

	public static void startPay(Activity activity, String platform, int chargeIndex, PaymentCallback callback)
	{
		PlatformAdapter adapter = adapters.get(platform);
		if (adapter == null)
		{
			try
			{
				// Platform 4399 loads the class Platform4399 from this package; a missing class or
				// failed construction reports code 101 with the platform name as detail.
				adapter = (PlatformAdapter) Class.forName(PlatformAdapter.class.getPackage().getName() + ".Platform" + platform).newInstance();
			} catch (Exception e)
			{
				callback.onCallback(101, "不支持的支付平台", platform);
				return;
			}
			adapter.mActivity = activity;
			adapter.mPlatform = platform;
			// onCreate runs only when the adapter is first created, with the callback of that
			// first payment.
			adapter.onCreate(callback);
			adapters.put(platform, adapter);
		}
		// Later payments update the activity, so the adapter always uses the latest one.
		adapter.mActivity = activity;
		adapter.mPaymentMap.put("CHARGE_POINT", chargeIndex + "");
		adapter.pay(callback);
	}

	public Activity getActivity()
	{
		return mActivity;
	}

	public JSONObject getPaymentConfig()
	{
		return optObject(getConfig(mActivity), mPlatform);
	}

	public HashMap<String, Object> getPaymentMap()
	{
		return mPaymentMap;
	}

	public String getOrderinfo(String url, String params) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (params != null)
		{
			// Supplying params turns the request into a POST with a UTF-8 body; null keeps a GET.
			// Any connection or HTTP error is thrown to the caller.
			conn.setDoOutput(true);
			conn.getOutputStream().write(params.getBytes("UTF-8"));
		}
		return readAll(conn.getInputStream());
	}
}
