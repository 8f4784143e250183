// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which only reaches the WeChat app:
// the base of the requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

/**
 * Lacks the OpenSDK's getType, checkArgs and bundle methods.
 */
public abstract class BaseReq {
    public String transaction;
}
