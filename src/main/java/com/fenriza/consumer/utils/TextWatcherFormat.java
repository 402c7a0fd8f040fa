/*
 * Gives an EditText a length filter and a watcher that regroups its digits with spaces while the
 * user types. setFilters replaces the field's existing filters. Each call adds one more watcher.
 * The watcher removes all spaces, rebuilds the text with a space before each break index, and
 * writes the result back only when it differs. The isFormatting flag makes the watcher ignore the
 * change event caused by its own write-back.
 */
package com.fenriza.consumer.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

import com.peldetra.modulebase.weight.TextWatcherImpl;

/**
 * 输入框格式化：手机号 "138 0013 8000"，银行卡号每 4 位一组。
 * 取值时调用方去掉空格。
 */
public class TextWatcherFormat {

    /**
     * 手机号 3-4-4 分组，最多 11 位数字
     */
    public static void phoneFormat(EditText editText) {
        // 11 位数字加 2 个空格
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        // Breaks before digit indexes 3 and 7 give 3-4-4 grouping. Example: "1380013" becomes "138
        // 0013".
        editText.addTextChangedListener(new FormatWatcher(new int[]{3, 7}));
    }

    /**
     * 银行卡号每 4 位一组，最多 19 位数字
     */
    public static void bankFormat(EditText editText) {
        // 19 位数字加 4 个空格
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        // Example: 16 digits become "1234 5678 9012 3456", four groups with three spaces.
        editText.addTextChangedListener(new FormatWatcher(new int[]{4, 8, 12, 16}));
    }

    /**
     * 在第 breaks[i] 个字符后插入空格
     */
    private static class FormatWatcher extends TextWatcherImpl {

        /**
         * Ascending digit indexes, where a space goes before the digit at each index.
         */
        private final int[] breaks;
        private boolean isFormatting;

        FormatWatcher(int[] breaks) {
            this.breaks = breaks;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isFormatting) {
                return;
            }
            String digits = s.toString().replace(" ", "");
            StringBuilder builder = new StringBuilder();
            int b = 0;
            for (int i = 0; i < digits.length(); i++) {
                // b only moves forward, so the breaks must be ascending. A space is added only
                // when a digit follows, so the text never ends in a space.
                if (b < breaks.length && i == breaks[b]) {
                    builder.append(' ');
                    b++;
                }
                builder.append(digits.charAt(i));
            }
            // Skipping unchanged text avoids a needless replace and the change events it would
            // send to other listeners.
            if (!builder.toString().equals(s.toString())) {
                // 替换后光标停在末尾
                isFormatting = true;
                s.replace(0, s.length(), builder);
                isFormatting = false;
            }
        }
    }
}
