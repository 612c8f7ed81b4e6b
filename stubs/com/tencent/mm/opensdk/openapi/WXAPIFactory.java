// Stand-in for the WeChat open SDK (a billing stand-in: it never pays). sendReq hands the order
// over and returns true once the app is registered, but no WeChat app is here, so nothing is paid
// and no answer comes back: the app asks its own server for the order's result, which stays
// unpaid (only a test may mark an order paid, through the stand-in server).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp(String id) {
				registered = id != null && id.length() > 0 && (appId == null || appId.equals(id));
				return registered;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!registered || req == null) {
					return false;
				}
				if (req instanceof PayReq) {
					Log.i("WXAPI", "order " + ((PayReq) req).prepayId + " handed over; not paid (stand-in)");
				}
				return true;
			}
		};
	}
}
