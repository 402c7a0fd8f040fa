/*
 * Logging front end over android.util.Log that checks ModuleCommonApplication's isLog flag on
 * every call, plus a JSON pretty-printer and a crash-log writer. saveErrorLog ignores the flag: it
 * logs to Logcat and appends to a file under ConstantFile.PATH_LOG, one file per day.
 */
package com.peldetra.modulecommon.utils;

import android.util.Log;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.configs.ConstantFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具，ModuleCommonApplication.isLog()为false时不输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    private static boolean isLog() {
        return ModuleCommonApplication.getInstance().isLog();
    }

    public static void v(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        if (isLog()) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isLog()) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog()) Log.e(tag, String.valueOf(msg));
    }

    /**
     * 格式化输出json
     */
    public static void json(String tag, String json) {
        if (!isLog()) {
            return;
        }
        String message = String.valueOf(json);
        try {
            String trim = message.trim();
            if (trim.startsWith("{")) {
                // Indents 4 spaces per level, so {"a":1} prints as three lines.
                message = new JSONObject(trim).toString(4);
            } else if (trim.startsWith("[")) {
                message = new JSONArray(trim).toString(4);
            }
        } catch (JSONException e) {
            // 不是json时原样输出
        }
        // Logged under the fixed TAG; the tag argument becomes the first line of the message.
        Log.d(TAG, tag + "\n" + message);
    }

    /**
     * 保存错误日志到 ConstantFile.PATH_LOG，文件按日期命名
     */
    public static void saveErrorLog(Throwable throwable) {
        Log.e(TAG, "saveErrorLog", throwable);
        Date now = new Date();
        // The name is "error_" plus the day in yyyy-MM-dd form plus ".log". The directory is not
        // created here; if it is missing, opening the file fails and only Logcat keeps the trace.
        File file = new File(ConstantFile.PATH_LOG, "error_" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now) + ".log");
        // Append mode keeps earlier crashes from the same day, and try-with-resources closes the
        // writer even if printing throws.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now));
            throwable.printStackTrace(writer);
            writer.println();
        } catch (Exception e) {
            Log.e(TAG, "saveErrorLog failed", e);
        }
    }
}
