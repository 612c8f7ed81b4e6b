// Stand-in for the WeChat open SDK (a billing stand-in: it never pays): a pay request carrying
// the merchant's order.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
}
