/*
 * Sends a GET request to the ConfigServer.CHECK_VERSION endpoint through the shared RequestUtil,
 * with an empty parameter map, and hands the response to the caller's callback.
 */
package com.fenriza.consumer.model;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulecommon.baseclass.MvpBaseModel;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.util.HashMap;

public class UserModel extends MvpBaseModel {

    public static void testCheckAsync(BaseRequestCallBack callBack) {
        RequestUtil.getInstance().get(ConfigServer.CHECK_VERSION, new HashMap<String, Object>(), callBack);
    }

}
