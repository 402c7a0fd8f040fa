/*
 * Reusable confirm dialog whose title, message, button labels and single-button mode are set
 * through chained setters and applied to the views by refreshView. refreshView runs in onCreate
 * after the views are found, and again after each show(), so values set before a later show() take
 * effect. Left, right and close clicks go to an optional listener; this class never dismisses
 * itself.
 */
package com.peldetra.modulebase.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.R;

public class CommonDialog extends Dialog {

    /**
     * Display fields read only by refreshView; null or empty values fall back as described there.
     */
    private String message;
    private String title;
    private String leftStr;
    private String rightStr;
    private TextView titleTv, messageTv;
    public OnClickBottomListener onClickBottomListener;
    private View columnLineView;
    /**
     * True hides the right button and the divider line, leaving only the left button.
     */
    private boolean isSingle = false;
    private LinearLayout close;

    private Button leftBtn, rightBtn;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onLeftClick();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onRightClick();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCloseClick();
                }
            }
        });
    }


    private void refreshView() {
        // An empty title hides the title view instead of showing blank text.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // An empty message leaves whatever text the content view already has, from the layout or
        // from an earlier show.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        // Default labels are 确定 for the left button and 取消 for the right when no text is given.
        if (!TextUtils.isEmpty(leftStr)) {
            leftBtn.setText(leftStr);
        } else {
            leftBtn.setText("确定");
        }

        if (!TextUtils.isEmpty(rightStr)) {
            rightBtn.setText(rightStr);
        } else {
            rightBtn.setText("取消");
        }

        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On the first call, super.show() creates the dialog and runs onCreate, so the views exist
     * before refreshView runs here; later calls reapply the current field values.
     */
    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        close = findViewById(R.id.close);
        columnLineView = findViewById(R.id.view_line);
        titleTv = findViewById(R.id.view_dialog_txt_title);
        leftBtn = findViewById(R.id.view_dialog_btn_left);
        rightBtn = findViewById(R.id.view_dialog_btn_right);
        messageTv = findViewById(R.id.view_dialog_txt_content);
    }

    /**
     * Returns this for chaining. Clicks read the field when they happen, so the listener can
     * change while the dialog is showing.
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick();

        void onCloseClick();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Setters only store values; the screen changes at the next refreshView, which means on
     * show().
     */
    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public CommonDialog setLeftStr(String leftStr) {
        this.leftStr = leftStr;
        return this;
    }

    public String getRightStr() {
        return rightStr;
    }

    public CommonDialog setRightStr(String rightStr) {
        this.rightStr = rightStr;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CommonDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }
}
