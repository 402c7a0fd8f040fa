/*
 * Removes emoji and related symbols from text as it is entered. The returned text holds only the
 * characters kept, and no change returns null.
 */
package com.peldetra.modulecommon.utils.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤输入中的表情符号
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean removed = false;
        int i = start;
        // Walks by code point rather than by char, so a two-char emoji such as U+1F600 is removed
        // whole (count 2).
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                removed = true;
            } else {
                // Kept characters are copied into a plain String, so any spans on the source are
                // dropped when something is removed.
                builder.append(source, i, i + count);
            }
            i += count;
        }
        // 没有表情时返回null，保持原输入
        return removed ? builder.toString() : null;
    }

    /**
     * Example: "a😀b" gives "ab". Joiners and variation selectors are removed too, so no stray
     * joiner is left once the emoji parts go. © and ® also count as emoji here.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 表情、麻将、扑克、旗帜等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)    // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)    // 杂项技术符号（⌚⏰等）
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)    // 杂项符号和箭头（⭐⭕等）
                || codePoint == 0x200D                             // 零宽连接符
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)    // 变体选择符
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x00A9 || codePoint == 0x00AE;
    }
}
