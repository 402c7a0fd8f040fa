/*
 * Callback for a finished authorization: the provider (WECHAT or ALI), a status of success, fail
 * or cancel, and an optional result map.
 */
package com.peldetra.modulebase.utils.authwx;

import java.util.Map;

public interface OnAuthCallBack {
    int WECHAT = 0;
    int ALI = 1;
    String SUCCESS = "success";
    String FAIL = "fail";
    String CANCEL = "cancel";

    /**
     * @param code 0:wechat 1:Ali pay
     */
    void onAuthComplete(int code, String status, Map<String, String> map);
}
