/*
 * Acts as one code input made of six one-digit numeric boxes in a row. Each box's watcher moves
 * focus forward once the box has a digit, then reports the combined text from getContent to the
 * listener. Each box's key listener turns delete on an empty box into clearing and focusing the
 * previous box. The listener is called on every change, deletions included, so callers check the
 * length themselves. It has to be set before any text changes, because the watcher uses it
 * directly.
 */
package com.fenriza.consumer.widget.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 验证码输入框：一排 6 个格子，每格一位数字，输满自动跳到下一格，删除时退回上一格。
 * 每次内容变化都回调 inputComplete。
 */
public class VerifyEditText extends LinearLayout {

    private static final int COUNT = 6;

    private final EditText[] editTexts = new EditText[COUNT];
    private inputCompleteListener listener;

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = ScreenUtil.dip2px(44);
        int margin = ScreenUtil.dip2px(5);
        for (int i = 0; i < COUNT; i++) {
            // A final copy of the loop index is captured by the anonymous listeners, so each box
            // knows its own position.
            final int index = i;
            EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(20);
            editText.setTextColor(Color.parseColor("#323233"));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) caps each box at one character, so further typing in a full box is
            // dropped.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setPadding(0, 0, 0, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(ScreenUtil.dip2px(1), Color.parseColor("#DBC982"));
            bg.setCornerRadius(ScreenUtil.dip2px(4));
            editText.setBackground(bg);
            editText.addTextChangedListener(new TextWatcherImpl() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The last box (index 5) keeps focus once filled, because there is no next
                    // box.
                    if (s.length() > 0 && index < COUNT - 1) {
                        editTexts[index + 1].requestFocus();
                    }
                    // If the boxes hold "1", "2" and four empty ones, the listener gets "12". A
                    // cleared box also triggers a report with the shorter text.
                    listener.inputComplete(VerifyEditText.this, getContent());
                }
            });
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 空格子按删除：退回上一格并删掉它的数字
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && editTexts[index].length() == 0 && index > 0) {
                        // Clearing the previous box fires that box's watcher. Because the box is
                        // now empty, the watcher doesn't move focus forward, and it reports the
                        // shortened code.
                        editTexts[index - 1].setText("");
                        editTexts[index - 1].requestFocus();
                        // Consuming the key stops the empty box from handling it. In a box that
                        // still has a digit, false lets the EditText delete that digit itself.
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(editText, params);
            editTexts[i] = editText;
        }
    }

    /**
     * 已输入的验证码
     */
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        for (EditText editText : editTexts) {
            // Empty boxes add nothing, so gaps collapse: "1", "", "3" gives "13".
            builder.append(editText.getText().toString());
        }
        return builder.toString();
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        this.listener = listener;
    }

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText view, String contents);
    }
}
