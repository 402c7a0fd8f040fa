/* Stand-in for the Easemob chat SDK (a remote chat service, not served by any registry): the
 * outcome of a login or logout. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
