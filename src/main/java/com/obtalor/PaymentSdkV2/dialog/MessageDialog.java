/*
 * Builds an alert dialog with a confirm button and, for type 1, a cancel button.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框：type 1 带"取消"按钮。
 */
public class MessageDialog extends AlertDialog
{
	public MessageDialog(Context context, int type, String msg, DialogInterface.OnClickListener listener)
	{
		super(context);
		setMessage(msg);
		setButton(BUTTON_POSITIVE, "确定", listener);
		if (type == 1)
		{
			// Both buttons share one listener, so it must tell them apart by the which argument.
			setButton(BUTTON_NEGATIVE, "取消", listener);
		}
	}
}
