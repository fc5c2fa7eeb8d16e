/*
 * Activity that shows a layout, sets up SdkAPI when it is created, and passes clicks on one
 * matching view to WXApi.shareWeiXin.
 */
package com.obtalor.wxsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.m4399.game.R;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.wxsdk.api.WXApi;

public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_h5_main);
		// This runs after the layout is set, each time the activity is created.
		SdkAPI.initAPI(this,1151);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Only a view whose id equals this resource value starts the share; any other id does
		// nothing.
		case R.style.m4399BaseDialogStyle:
			WXApi.shareWeiXin(this, 1000, "ddf");
		}
	}

}
