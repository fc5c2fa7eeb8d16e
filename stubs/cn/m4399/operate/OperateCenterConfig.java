/*
 * Builder setters drop their arguments here, while the 4399 SDK's builder keeps them for build.
 */
package cn.m4399.operate;

import android.content.Context;

/**
 * Stand-in for the 4399 operate centre's settings (the 4399 billing SDK is not here).
 */
public class OperateCenterConfig
{
	public static class Builder
	{
		public Builder(Context context)
		{
		}

		public Builder setDebugEnabled(boolean enabled)
		{
			return this;
		}

		public Builder setOrientation(int orientation)
		{
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess)
		{
			return this;
		}

		public Builder setGameKey(String gameKey)
		{
			return this;
		}

		public Builder setGameName(String gameName)
		{
			return this;
		}

		public OperateCenterConfig build()
		{
			return new OperateCenterConfig();
		}
	}
}
