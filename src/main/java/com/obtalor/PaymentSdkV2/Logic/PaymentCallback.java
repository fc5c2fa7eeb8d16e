package com.obtalor.PaymentSdkV2.Logic;

/**
 * 支付结果回调：游戏收到 1（成功）或 2（失败），平台收到 100（成功）或 101（失败）。
 */
public interface PaymentCallback
{
	void onCallback(int code, String msg, String detail);
}
