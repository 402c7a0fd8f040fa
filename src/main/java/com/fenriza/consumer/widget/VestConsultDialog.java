/*
 * Builds a white card dialog that asks for a contact phone number. It holds a title, a
 * phone-keypad input and a pair of buttons added by BaseCardDialog.addButtons. The first click
 * listener passed forwards to onLeftClick. The second reads the field, trims it and passes the
 * text to onRightClick. The listener set through the chaining setter is read only at click time.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 获取定制服务：填写联系电话，左边取消，右边提交（回传填写的内容）
 */
public class VestConsultDialog extends BaseCardDialog {

    private OnClickBottomListener onClickBottomListener;

    public VestConsultDialog(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        Context context = getContext();
        LinearLayout root = createCard(Color.WHITE, 8);

        TextView txt_title = new TextView(context);
        txt_title.setText("获取定制服务");
        txt_title.setTextColor(Color.parseColor("#323233"));
        txt_title.setTextSize(16);
        txt_title.setGravity(Gravity.CENTER);
        root.addView(txt_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The field is final so the submit handler can read its text when clicked.
        final EditText edit_content = new EditText(context);
        edit_content.setHint("请输入您的联系电话");
        // The phone input type only picks the keypad. Nothing checks the content, so any text,
        // including an empty one, reaches onRightClick.
        edit_content.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_content.setTextSize(14);
        root.addView(edit_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        addButtons(root, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomListener.onLeftClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming removes surrounding spaces, so "  123 " arrives as "123" and a blank
                // field as "".
                onClickBottomListener.onRightClick(edit_content.getText().toString().trim());
            }
        });
        return root;
    }

    /**
     * The setter returns the dialog so it can be chained with other calls.
     */
    public VestConsultDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick(String str);
    }
}
