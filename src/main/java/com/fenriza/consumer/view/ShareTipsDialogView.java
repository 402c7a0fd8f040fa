/*
 * Content for a share-tips dialog made of a single image. A tap on the image dismisses the dialog
 * that was passed to the two-argument constructor, and taps that OtherUtils judges too fast are
 * ignored.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.fenriza.consumer.R;

public class ShareTipsDialogView extends BaseViewGroup {

    private ImageView img_content;
    private CustomDialog dialog;

    public ShareTipsDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShareTipsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareTipsDialogView(Context context) {
        super(context);
    }

    /**
     * The only constructor that sets dialog, which the image click handler dismisses, so this
     * constructor is the one to use.
     */
    public ShareTipsDialogView(Context context, CustomDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_share_tips_dialog;
    }

    @Override
    protected void findViews() {
        img_content = findViewByIds(R.id.img_content);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void widgetListener() {
        // The fast-click check runs first, so a quick second tap does nothing instead of
        // dismissing again.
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
}
