/*
 * Helpers for text, images, card numbers and installed packages. autoSplitText re-wraps a
 * TextView's text by measuring each character against the view's usable width. setTextAuto waits
 * until the view has been laid out before doing that. The other methods stand alone: card-number
 * masking, a package-installed check, and image loads handed to OssFileDownLoadUtil.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;

public class YmUtils {

    private long lastClickTime;
    private int viewId;
    private static YmUtils instance;

    /**
     * 获得Instance实例
     */
    public static YmUtils getInstance() {
        // Lazily creates the one shared instance. The lock is taken on every call, so two threads
        // cannot each build their own.
        synchronized (YmUtils.class) {
            if (instance == null) {
                instance = new YmUtils();
            }
        }
        return instance;
    }

    /*
     * 截取TextView中的文字 换行
     */
    public String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint画笔
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
        // Carriage returns are dropped and the text is cut at newlines. split discards trailing
        // empty pieces, so "a\n\n" yields just ["a"]. Empty text yields [""], which comes back out
        // as "".
        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n"); // 文本内容按行分割
        final StringBuilder sbNewText = new StringBuilder(); // 替换内容
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Worked case: usable width 100 and characters 40 wide each. The first two reach
                // 80 and are kept. The third makes 120, so a newline is written, the width is
                // reset and cnt steps back, and that character starts the new line at 40.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // 单个字符已超过可用宽度时直接放在新行，避免死循环
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every source line gets a newline. The one after the last line is removed below
            // unless the original text ended with a newline.
            sbNewText.append("\n");
        }
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * getWidth() is 0 until the view is laid out, so the split runs in a Runnable posted to the
     * view. An empty result leaves the text untouched.
     */
    public void setTextAuto(final TextView tv) {

        tv.post(new Runnable() {
            @Override
            public void run() {
                final String newText = autoSplitText(tv);
                if (!TextUtils.isEmpty(newText)) {
                    tv.setText(newText);
                }
            }
        });
    }

	/*
     * 加载图片
	 */
    public void loadBitmap(String fileName, OnObjectCallBack<Drawable> callBack) {
        OssFileDownLoadUtil.getInstance().loadDrawable(fileName, callBack);
    }

    /**
     * 格式化银行卡
     */
    public String bankEncode(String cardNum) {
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() > 4) {
            StringBuilder stringBuilder = new StringBuilder();
            int length = cardNum.length();
            char[] chars = cardNum.toCharArray();
            for (int i = 0; i < length; i++) {
                char c = chars[i];
                if (i < length - 4)
                    stringBuilder.append('*');
                else
                    stringBuilder.append(c);
                if (i != 0 && i % 4 == 3 && i != length - 1)
                    stringBuilder.append(" ");
            }
            LogUtil.i("**** **** **** " + cardNum.substring(length - 4, length));
            return stringBuilder.toString();
        } else
            return cardNum;
    }

    /**
     * NameNotFoundException is swallowed, so an unknown package yields false.
     */
    public static boolean isPlatformInstalled(Context context, String packageName) {
        boolean flag = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(packageName, 0);
            if (applicationInfo != null)
                flag = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return flag;
    }
}
