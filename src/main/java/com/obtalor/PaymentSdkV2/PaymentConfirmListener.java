/*
 * Handles the buttons of the purchase confirmation dialog: the positive button starts the platform
 * payment for the stored charge point, and any other button reports failure code 2 to the game.
 */
package com.obtalor.PaymentSdkV2;

import android.content.DialogInterface;

/**
 * 购买确认框的按钮：确定则支付，取消则返回失败。
 */
class PaymentConfirmListener
  implements DialogInterface.OnClickListener
{
  private final int chargeIndex;

  PaymentConfirmListener(PaymentTask task, int chargeIndex)
  {
    this.chargeIndex = chargeIndex;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (which == DialogInterface.BUTTON_POSITIVE)
      PaymentJoy.paysms(this.chargeIndex);
    else
      PaymentJoy.payFailed();
  }
}
