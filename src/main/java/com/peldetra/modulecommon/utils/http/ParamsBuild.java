/*
 * Chained setParam calls fill one map, and a repeated key keeps its last value. build returns that
 * same map, not a copy.
 */
package com.peldetra.modulecommon.utils.http;

import java.util.HashMap;

/**
 * 请求参数构建：setParam 可链式调用，build 返回参数表
 */
public class ParamsBuild {

    private final HashMap<String, String> params = new HashMap<>();

    public ParamsBuild setParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, String> build() {
        return params;
    }
}
