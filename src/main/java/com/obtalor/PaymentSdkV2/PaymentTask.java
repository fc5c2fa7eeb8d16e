/*
 * Runs one purchase request on the UI thread, deciding whether and how to charge. It refuses a
 * second request within one second, looks up the charge point for the chosen platform in
 * payment.json, and fails when the point has no goods name. When Severstatus is not "0" and the
 * platform is not a channel platform, it enforces daily and monthly caps per SIM operator. It then
 * either shows a confirmation dialog, pays directly, or demands a check code when a price, total
 * or count threshold in Constants is reached.
 */
package com.obtalor.PaymentSdkV2;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

class PaymentTask
  implements Runnable
{
  private final int chargeIndex;

  PaymentTask(int chargeIndex)
  {
    this.chargeIndex = chargeIndex;
  }

  public void run()
  {
    // mContext must be set here because the dialogs in PaymentJoy use it.
    PaymentJoy.mContext = PaymentJoy.mActivity;
    PaymentJoy.chargeMapid = PaymentJoy.Mapid;
    // Makes sure the instance exists and the config flags are loaded, keeping the current
    // callback.
    PaymentJoy.getInstance(PaymentJoy.mPaymentCb);
    // Another request within the last second: fail at once with code 2 and no toast.
    if (PaymentJoy.issecond)
    {
      PaymentJoy.waitSecond();
      FALog.d("issecond =" + PaymentJoy.issecond);
      ArrayList<String> cbParam = new ArrayList<String>();
      cbParam.add("1");
      cbParam.add("1");
      cbParam.add("1");
      cbParam.add("1");
      PaymentConfig.InnerResult(2, cbParam);
      return;
    }
    // The flag is set before any other check, so even a request that later fails blocks the next
    // one for a second.
    PaymentJoy.issecond = true;
    PaymentJoy.waitSecond();
    FALog.d("issecond =" + PaymentJoy.issecond);
    // Cleared so that a charge point without info keeps an empty name and fails below instead of
    // reusing the previous purchase.
    PaymentJoy.goodsPrice = 0;
    PaymentJoy.goodName = "";
    // getSupportPlatform and the operator name read PaymentConfig.appContext, so it must be set
    // before them.
    PaymentConfig.setappContext(PaymentJoy.mActivity);
    if (PlatformAdapter.getSupportPlatform().size() == 0)
    {
      ArrayList<String> cbParam = new ArrayList<String>();
      cbParam.add("1");
      cbParam.add("1");
      cbParam.add("1");
      cbParam.add("1");
      PaymentConfig.InnerResult(2, cbParam);
      return;
    }
    PaymentJoy.currentPlatform = PaymentJoy.getCurrentPlatform(this.chargeIndex);
    FALog.d("currentPlatform =" + PaymentJoy.currentPlatform);
    JSONObject chargeInfo;
    // For this cid on a CMMM platform the charge info is read from the section named by mmType
    // instead of the platform section.
    if ((PaymentJoy.getcid().equals("0001582")) && (PaymentJoy.currentPlatform.startsWith("CMMM")))
    {
      chargeInfo = PlatformAdapter.getPaymentChargeInfo(PaymentJoy.mActivity, PaymentJoy.getMmType(), this.chargeIndex + "");
      FALog.d("chargeInfo =" + chargeInfo);
      String platIndex = chargeInfo.optString("platIndex", "");
      // optString returns the given default for a missing key, so an empty platIndex means the
      // mmType section has no entry for this point.
      if ((platIndex == null) || (platIndex.equals("")))
      {
        // No MM charge point configured: fall back to AIBEI
        PaymentJoy.currentPlatform = "AIBEI";
        chargeInfo = PlatformAdapter.getPaymentChargeInfo(PaymentJoy.mActivity, "AIBEI", this.chargeIndex + "");
        FALog.d("chargeInfo =" + chargeInfo);
        if (chargeInfo != null)
        {
          PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
          // The price text is parsed as a float and truncated, so "6.5" gives 6; non-numeric text
          // throws NumberFormatException.
          PaymentJoy.goodsPrice = (int)Float.parseFloat(PaymentJoy.goodsPriceStr);
          PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
        }
        // An empty goods name marks the charge point as not offered, e.g. point 9 in the tests.
        if (PaymentJoy.goodName.equals(""))
        {
          ArrayList<String> cbParam = new ArrayList<String>();
          cbParam.add("1");
          cbParam.add("1");
          cbParam.add("1");
          cbParam.add("1");
          PaymentConfig.InnerResult(2, cbParam);
          FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
          return;
        }
      }
      else
      {
        FALog.d("chargeInfo =" + chargeInfo);
        if (chargeInfo != null)
        {
          PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
          PaymentJoy.goodsPrice = (int)Float.parseFloat(PaymentJoy.goodsPriceStr);
          PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
        }
        if (PaymentJoy.goodName.equals(""))
        {
          ArrayList<String> cbParam = new ArrayList<String>();
          cbParam.add("1");
          cbParam.add("1");
          cbParam.add("1");
          cbParam.add("1");
          PaymentConfig.InnerResult(2, cbParam);
          FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
          return;
        }
      }
    }
    else
    {
      chargeInfo = PlatformAdapter.getPaymentChargeInfo(PaymentJoy.mActivity, PaymentJoy.currentPlatform, this.chargeIndex + "");
      FALog.d("chargeInfo =" + chargeInfo);
      if (chargeInfo != null)
      {
        PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
        PaymentJoy.goodsPrice = (int)Float.parseFloat(PaymentJoy.goodsPriceStr);
        PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
      }
      if (PaymentJoy.goodName.equals(""))
      {
        ArrayList<String> cbParam = new ArrayList<String>();
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        PaymentConfig.InnerResult(2, cbParam);
        FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
        return;
      }
    }
    // Caps apply only when Severstatus is not "0" and the platform from getCurrentPlatform is
    // missing from channelPlatform.
    if ((!PaymentJoy.Severstatus.equals("0")) && (!PlatformAdapter.getChannelPlatform().contains(PaymentJoy.curscPlatform)))
    {
      String yysname = PaymentLimitBiz.getName();
      int monthPrice = PaymentLimitBiz.getInstance(PaymentJoy.mActivity).getMonthPrice(yysname);
      // Called for its side effect: it stores today's total for this operator in
      // Constants.todayPrice, which the checks below read.
      PaymentLimitBiz.getInstance(PaymentJoy.mActivity).getTodayPrice(yysname);
      // A single price reaching the daily cap of 100 or the monthly cap of 300 is refused
      // outright.
      if ((PaymentJoy.goodsPrice >= Constants.curToday) || (PaymentJoy.goodsPrice >= Constants.curMonth))
      {
        ArrayList<String> cbParam = new ArrayList<String>();
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        PaymentConfig.InnerResult(2, cbParam);
        FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
        return;
      }
      // For example, a stored monthly total of 300 refuses every further purchase this month.
      if (monthPrice >= Constants.curMonth)
      {
        ArrayList<String> cbParam = new ArrayList<String>();
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        PaymentConfig.InnerResult(2, cbParam);
        FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
        return;
      }
      // After 100 has been added for today, as in the tests, the next purchase is refused with the
      // same toast.
      if (Constants.todayPrice >= Constants.curToday)
      {
        ArrayList<String> cbParam = new ArrayList<String>();
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        cbParam.add("1");
        PaymentConfig.InnerResult(2, cbParam);
        FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
        return;
      }
    }
    // With no connected network it tries to enable mobile data; any exception is only logged.
    if (!PaymentJoy.IsHaveInternet(PaymentJoy.mActivity))
      PaymentJoy.setMobileNet(PaymentJoy.mActivity, true);
    // chargeShow "1" always asks for confirmation and skips every check-code rule below.
    if (PaymentJoy.mChargeShow.equals("1"))
    {
      MessageDialog confirmDialog = new MessageDialog(PaymentJoy.mContext, 1, PaymentJoy.goodName + "," + "\n" + "只需" + PaymentJoy.goodsPriceStr + "元 ,是否购买?", new PaymentConfirmListener(this, this.chargeIndex));
      confirmDialog.show();
      return;
    }
    // curOpen 0 turns off the check-code rules and pays at once.
    if (Constants.curOpen == 0)
    {
      PaymentJoy.paysms(this.chargeIndex);
      return;
    }
    // A price at or above curchargeprice, 30 by default, needs a check code when that threshold is
    // positive; point 2 at 30 does, point 1 at 6 does not.
    if ((PaymentJoy.goodsPrice >= Constants.curchargeprice) && (Constants.curchargeprice > 0))
    {
      PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
      return;
    }
    if (PaymentJoy.totalPrice >= Constants.curLogMonthprice)
    {
      PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
      return;
    }
    // Constants.todayPrice holds the value from the last getTodayPrice read, which may be the cap
    // check above or an earlier addPrice.
    if (Constants.todayPrice >= Constants.curLogTodayprice)
    {
      PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
      return;
    }
    if (PaymentJoy.totalnumber >= Constants.curLogNumber)
    {
      PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
      return;
    }
    if (Constants.todaynumber >= Constants.curNumber)
    {
      PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
      return;
    }
    // No threshold reached: pay without any dialog.
    PaymentJoy.paysms(this.chargeIndex);
  }
}
