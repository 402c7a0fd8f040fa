/*
 * Content for a payment confirmation dialog: an amount in a font loaded from assets, plus a
 * balance line. The pay button sends "pay" to the callback and then dismisses the dialog; the
 * image only dismisses it. Build it with the constructor that takes a CustomDialog, and call
 * setCallBack before the pay button can be used, because both click handlers use these fields.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.fenriza.consumer.R;

public class PayDialogView extends BaseViewGroup {

    private TextView txt_title;
    private ImageView img_content;
    private TextView txt_content;
    private View btn_pay;
    private CustomDialog dialog;
    private OnObjectCallBack<String> callBack;
    private TextView txt_total;

    public PayDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PayDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayDialogView(Context context) {
        super(context);
    }

    public PayDialogView(Context context, CustomDialog dialog) {
        super(context);
        this.dialog = dialog;
        // init is empty in this class, so this call changes nothing here; the dialog is assigned
        // before it.
        init(null);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_pay_dialog;
    }

    @Override
    protected void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        img_content = findViewByIds(R.id.img_content);
        txt_content = findViewByIds(R.id.txt_content);
        txt_total = findViewByIds(R.id.txt_total);
        btn_pay = findViewByIds(R.id.btn_pay);
        // Loads the typeface from the assets path each time findViews runs and applies it only to
        // the amount text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
        txt_content.setTypeface(typeface);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void widgetListener() {
        btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that OtherUtils judges too close together are dropped, so the callback
                // fires once per deliberate tap.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // The callback hears "pay" before the dialog closes, so it runs while the dialog
                // is still showing.
                callBack.onResult("pay");
                dialog.dismiss();
            }
        });
        img_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * total is inserted into the balance template through %s; content is shown as given.
     */
    public void setTextContent(String content, String total) {
        txt_content.setText(content);
        txt_total.setText(String.format("我的猫粮：%s 猫粮", total));
    }

    public void setCallBack(OnObjectCallBack<String> callBack) {
        this.callBack = callBack;
    }
}
