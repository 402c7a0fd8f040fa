/*
 * Logs in by password, then sends the version check through the Volley and the Retrofit backends
 * twice each, once with RequestUtil's headers and once with none. One callback records each
 * answer, the version number on success and the error code on failure, and the sorted list is
 * compared.
 */
package com.fenriza.consumer.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.MainActivity;
import com.peldetra.modulebase.bean.UpdateBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.http.BaseHttpUtil;
import com.peldetra.modulecommon.utils.http.HttpRetrofitUtil;
import com.peldetra.modulecommon.utils.http.HttpVolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Volley and Retrofit backends reach the server with the session's headers, and report its refusal. */
@RunWith(RobolectricTestRunner.class)
public class HttpBackendsTest extends ServerTest {

    @Test
    public void volleyAndRetrofitReachTheServer() {
        AppDriver app = passwordLogin();
        // Waiting for the main screen means the login is done before the headers below are built.
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity));

        List<String> answers = new ArrayList<>();
        HttpRequestCallBack<UpdateBean> callBack = new HttpRequestCallBack<UpdateBean>(UpdateBean.class) {
            @Override
            public void onSuccess(UpdateBean bean, String msg) {
                answers.add(bean.getVersionNo());
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code);
            }
        };
        for (BaseHttpUtil http : new BaseHttpUtil[]{HttpVolleyUtil.getInstance(), HttpRetrofitUtil.getInstance()}) {
            http.get(ConfigServer.CHECK_VERSION, new HashMap<>(), RequestUtil.getHeaders(ConfigServer.CHECK_VERSION), callBack);
            http.get(ConfigServer.CHECK_VERSION, new HashMap<>(), new HashMap<>(), callBack);
        }
        // Four answers: two backends, two requests each.
        assertTrue(app.waitFor(() -> answers.size() == 4));
        // Answers arrive in any order; natural string order puts the digit codes before the V
        // strings.
        answers.sort(null);
        assertEquals("[99888, 99888, V1.0.0, V1.0.0]", answers.toString());
    }
}
