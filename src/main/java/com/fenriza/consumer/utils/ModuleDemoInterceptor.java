/*
 * An ARouter interceptor registered at priority 100 with the name "demo". It passes every postcard
 * on unchanged, and its init does nothing.
 */
package com.fenriza.consumer.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * ARouter 示例拦截器：不做拦截，所有跳转继续
 */
@Interceptor(priority = 100, name = "demo")
public class ModuleDemoInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // ARouter holds the route until the interceptor calls onContinue or onInterrupt, so this
        // single call is what lets navigation proceed.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
