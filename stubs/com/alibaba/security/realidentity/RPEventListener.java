/* Stand-in for the RPVerify real-person identity check (a remote service, not served by any
 * registry): receives the outcome of RPVerify.start(). */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

    public abstract void onFinish(RPResult result, String code, String msg);
}
