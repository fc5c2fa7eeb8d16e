/*
 * Adapts a single-player recharge SDK (SingleOperateCenter) to the PaymentCallback contract,
 * reporting code 100 for success and 101 for failure. onCreate must run first: it builds the
 * thread pool, the main-thread Handler and the operate center, and it registers a listener. pay
 * stores the callback, fetches an order id on a pooled thread, then posts the SDK recharge to the
 * main thread. The listener and a 20-second timer share the static ispayOrderend flag to detect a
 * delivery notice that never arrives. checkOrderid separately polls an extended status check for
 * the stored order id.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.support.utils.Support;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Platform4399 extends PlatformAdapter
{
	// 订单查询的等待间隔（毫秒）
	public static String[] Interval = {"3000", "10000", "30000"};
	private PaymentCallback mPayCallback = null;

	// 定义flag
	private boolean initsuc = false;
	private boolean ispayok = false;
	/**
	 * Set true by notifyDeliverGoods and reset to false just before each recharge, so the timeout
	 * timer can tell whether delivery was reported.
	 */
	public static boolean ispayOrderend = false;
	SingleOperateCenter mOpeCenter;
	private String mAppName;
	private String mAppKey;
	private String ltOrderId;
	private Handler mMainHandler;
	private ExecutorService mThreadPool;
	
	@Override
	public void onCreate(final PaymentCallback callback) {
		mThreadPool = Executors.newCachedThreadPool();
		//创建主线程Handler
		mMainHandler = new Handler(Looper.getMainLooper());
		// Only the exact string "false" gives portrait; any other value selects landscape.
		String isLandscape = getDefaultConfig(getActivity(), "is_landscape", "false");
		mAppKey = getPaymentConfig().optString("4399Config.appKey");
		mAppName = getPaymentConfig().optString("appName");
		mOpeCenter = SingleOperateCenter.getInstance();
		FALog.i("mAppKey =" + mAppKey);
		FALog.i("mAppName =" + mAppName);
		initsuc = true;
		new OperateCenterConfig.Builder(getActivity()).setDebugEnabled(true)
		.setOrientation(isLandscape.equals("false") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).setSupportExcess(true)
		.setGameKey(mAppKey).setGameName(mAppName).build();
		SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener()
		{

			@Override
			public void onRechargeFinished(boolean isSucceed, String context)
			{
				FALog.d("Pay: [" + isSucceed + ", " + context + "]");
				if (!isSucceed)
				{
					mPayCallback.onCallback(101, "支付失败", context);
				}

				// 增加回调超时，20s
				if (context.contains("等待查询结果和发放物品"))
				{
					// Runs on a separate Timer thread after 20 000 ms and reports a timeout only
					// if no delivery notice has set ispayOrderend by then.
					new Timer().schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							if (!ispayOrderend)
							{
								mPayCallback.onCallback(101, "超时支付失败", null);
								ispayOrderend = false;
							}
						}
					}, 20000);// 20s
				}

			}

			/**
			 * 单机计费通知，返回值决定是否发放物品
			 */
            @Override
            public boolean notifyDeliverGoods(boolean isSucceed, RechargeOrder singleOrder) {
                // Marks the order as ended before anything else, which stops the pending timeout
                // from firing a failure.
                ispayOrderend = true;
                FALog.i("notifyDeliverGoods");
                boolean isDeliverGoods = isSucceed;
                ispayok = true;
                if (isDeliverGoods)
                {
                    FALog.d("单机充值发放物品, [" + singleOrder + "]");
                    if (mPayCallback != null)
                    {
                        mPayCallback.onCallback(100, "支付成功","");
                    }
                } else
                {
                    if (mPayCallback != null)
                    {
                        mPayCallback.onCallback(101, "支付失败", "单机充值查询到的订单状态不正常，建议不要发放物品");
                    }
                    FALog.d("单机充值查询到的订单状态不正常，建议不要发放物品");
                }

                // The return value tells the SDK whether to deliver goods, so it always mirrors
                // isSucceed.
                return isDeliverGoods;
            }
        };
		
		mOpeCenter.init(getActivity(), singleRechargeListener);
	}
	
	/**
	 * Each pass sleeps, then queries ltOrderId. Status 1 reports success and stops. Status 0
	 * retries until the last pass, which reports failure. Any other status just moves on, and if
	 * the loop finishes that way no callback is made. Any exception, including a reply that is not
	 * JSON, reports failure with its text.
	 */
	public void checkOrderid()
	{
		FALog.i(">> checkOrderid()>> OrderIds==" + ltOrderId);

		if (!FAUtil.isNetworkAvailable(getActivity()))
		{
			if (mPayCallback != null)
			{
				mPayCallback.onCallback(101, "支付失败", "未联网无法查询");
			}
		} else
		{
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{

					try
					{
						for (int i = 0; i < Interval.length; i++)
						{
							Thread.sleep(Long.parseLong(Interval[i]));

							String retData = new Support().check(ltOrderId);// 调用扩展协议
							FALog.i("retData=" + retData);

							JSONObject retJson = new JSONObject(retData);
							if (retJson != null && retJson.has("status") && retJson.optInt("status", 0) == 1)
							{
								if (mPayCallback != null)
								{
									mPayCallback.onCallback(100, "支付成功", "");
								}
								return;
							} else if (retJson != null && retJson.has("status") && retJson.optInt("status", 0) == 0)
							{
								if (i == Interval.length - 1)
								{

									if (mPayCallback != null)
									{
										mPayCallback.onCallback(101, "支付失败", "未查询");
									}
									return;
								}
							}

						}
					} catch (Exception e)
					{
						if (mPayCallback != null)
						{
							mPayCallback.onCallback(101, "支付失败", "报错" + e);
						}
					}

				}
			}).start();
		}
	}
	
	@Override
	protected void pay(final PaymentCallback callback)
	{
		// Kept in a field because the SDK listener created in onCreate reports through it later.
		this.mPayCallback = callback;

		if (!FAUtil.isNetworkAvailable(getActivity()))
		{
			callback.onCallback(101,"网络不可用","网络不可用");
		} else
		{
			mThreadPool.execute(new Runnable()
			{
				public void run() {
					try
					{
						String resp = getOrderinfo("http://billing.example/single_m4399/order", null);

						FALog.i("resp:" + resp);

						final JSONObject respJson = new JSONObject(resp);
						// getInt throws when "status" is missing, which the outer catch turns into
						// a failure callback.
						if (respJson.getInt("status") == 1)
						{
							// 在主线程里发起充值
							mMainHandler.post(new Runnable()
							{
								@Override
								public void run(){
									try
									{
										ltOrderId = respJson.getJSONObject("data").getString("orderId");
										String chargeIndex = (String) getPaymentMap().get("CHARGE_POINT");
										// The charge point index picks the config key, for example
										// index "3" gives "charges.chargePoint_3". If that key is
										// absent, chargePoint is null and the exception lands in
										// the catch below.
										JSONObject chargePoint = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);
										final String goodsname = chargePoint.optString("goodsName");
										final String goodsprice = chargePoint.optString("goodsPrice");
										// Cleared before starting so a delivery flag left over
										// from an earlier order cannot satisfy the new order's
										// timeout check.
										ispayOrderend = false;
										mOpeCenter.recharge(getActivity(), goodsprice, goodsname, ltOrderId);

									} catch (Exception e)
									{
										e.printStackTrace();
										callback.onCallback(101,"支付失败error",null);
									}
								}
							});
						} else {
							callback.onCallback(101,"下单失败，请稍后",null);
						}

					} catch (Exception e) {
						callback.onCallback(101,"支付失败 Exception"+e,null);
					}
				}
			});
		}
	}

	/**
	 * Empty application-level hooks that leave startup unchanged.
	 */
	public static void onCreateOfApplication(Context context)
	{
	}

	public static void attachBaseContextOfApplication(Context context)
	{
	}

}
