/*
 * Gets a remote file's size from an HTTP HEAD request, so no body is downloaded, and returns it in
 * megabytes with two decimals and a trailing "M". It blocks on the network.
 */
package com.fenriza.consumer.utils;

import com.peldetra.modulecommon.utils.MathUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件大小工具
 */
public class FileSizeUtil {

    /**
     * 网络文件大小（读取 Content-Length），例如 "23.45M"。在子线程调用。
     * 取不到大小时返回 ""。
     */
    public static String getNetworkFileSize(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            long length = connection.getContentLengthLong();
            // getContentLengthLong gives -1 when the header is missing. Zero is treated the same
            // way.
            if (length <= 0) {
                return "";
            }
            // Example: 1,572,864 bytes / 1024 / 1024 = 1.5 megabytes before formatting.
            return MathUtils.format2String(length / 1024.0 / 1024.0, 2) + "M";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Also runs after the early return, so the connection is released on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
