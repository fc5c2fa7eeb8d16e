package cn.m4399.recharge;

/**
 * Stand-in for the 4399 billing SDK's order record.
 */
public class RechargeOrder
{
	private final String orderId;

	public RechargeOrder(String orderId)
	{
		this.orderId = orderId;
	}

	@Override
	public String toString()
	{
		return orderId;
	}
}
