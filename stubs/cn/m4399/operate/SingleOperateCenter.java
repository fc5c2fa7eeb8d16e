package cn.m4399.operate;

import android.content.Context;

import cn.m4399.recharge.RechargeOrder;

/**
 * Stand-in for the 4399 billing SDK's single-player recharge: it opens no cashier and answers
 * unpaid, unless a test has set {@link #paid}; then it delivers the order.
 */
public class SingleOperateCenter
{
	public static boolean paid = false;
	private static final SingleOperateCenter instance = new SingleOperateCenter();
	private SingleRechargeListener listener;

	public interface SingleRechargeListener
	{
		void onRechargeFinished(boolean isSucceed, String context);

		boolean notifyDeliverGoods(boolean isSucceed, RechargeOrder order);
	}

	public static SingleOperateCenter getInstance()
	{
		return instance;
	}

	public void init(Context context, SingleRechargeListener listener)
	{
		this.listener = listener;
	}

	public void recharge(Context context, String price, String goodsName, String orderId)
	{
		if (paid)
		{
			listener.notifyDeliverGoods(true, new RechargeOrder(orderId));
		} else
		{
			listener.onRechargeFinished(false, "未支付");
		}
	}
}
