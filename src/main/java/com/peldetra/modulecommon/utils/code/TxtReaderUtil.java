/*
 * Logs one info line saying that TxtReaderLib is not bundled; check does no other work.
 */
package com.peldetra.modulecommon.utils.code;

import com.peldetra.modulecommon.utils.LogUtil;

/**
 * 检测TxtReaderLib
 * 本项目没有打包TxtReaderLib，这里只记录检测结果，不做任何校验或放行
 */
public class TxtReaderUtil {

    public static void check() {
        LogUtil.i("TxtReaderLib: not included in this build, nothing to check");
    }
}
