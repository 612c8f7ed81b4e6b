// Stand-in for the WeChat open SDK (a billing stand-in: it never pays): the base of a request
// handed to WeChat through IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
