/*
 * Modal dialog that asks for a reason for changing the manager. It inflates its layout in
 * onCreate, wires two buttons to an optional listener and keeps a live character counter under the
 * text box. The right button passes the typed reason on only when it is non-empty; otherwise it
 * shows a toast.
 */
package com.peldetra.modulebase.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.utils.ToastUtil;

/**
 *
 * 更换经理人的弹窗
 *
 *
 */
public class ChangeManagerDialog extends Dialog {

    private EditText edit_reason;
    private TextView txt_count;
    public OnClickBottomListener onClickBottomListener;
    private View columnLineView;
    private Button leftBtn, rightBtn;
    private Context context;

    public ChangeManagerDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_manager);
        // Touching outside does not dismiss the dialog. initView must run before initEvent,
        // because the listeners are attached to the fields that initView fills.
        setCanceledOnTouchOutside(false);
        initView();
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
                    // Empty text shows a toast and skips the callback. Whitespace-only text counts
                    // as non-empty. With no listener set, a click does nothing, not even this
                    // check.
                    if (TextUtils.isEmpty(edit_reason.getText().toString())){
                        ToastUtil.showToast(context,"请输入更换经理人的原因");
                    } else {
                        onClickBottomListener.onRightClick(edit_reason.getText().toString());
                    }
                }
            }
        });

        edit_reason.addTextChangedListener(new TextWatcherImpl(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter shows the current length over 50; for example, 12 characters display
                // as "12/50". Here the 50 is only displayed, not enforced.
                txt_count.setText(s.toString().length()+"/50");
            }
        });
    }

    private void initView() {

        columnLineView = findViewById(R.id.view_line);
        edit_reason = findViewById(R.id.edit_reason);
        txt_count = findViewById(R.id.txt_count);
        leftBtn = findViewById(R.id.view_dialog_btn_left);
        rightBtn = findViewById(R.id.view_dialog_btn_right);
    }

    /**
     * Returns this for chaining. The click handlers read the field at click time, so the listener
     * can be set before or after show.
     */
    public ChangeManagerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick(String reason);
    }

}
