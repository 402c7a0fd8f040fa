/*
 * Builds a gift-pack dialog in code and hands its two taps to a listener. createView overrides a
 * BaseCardDialog hook and returns a vertical layout: a white "×" at the trailing edge sits above a
 * red card, and the card holds a title, a tip line and a round open button. Each tap handler
 * forwards to the listener stored by setListener. That field is read only when a control is
 * tapped, so the listener can be attached after the dialog is shown, as long as it is set before
 * the first tap.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 新人大礼包弹框：点“开”打开礼包，点“×”关闭
 */
public class CommonRedCouponsDialog extends BaseCardDialog {

    private OnClickBottomListener listener;

    public CommonRedCouponsDialog(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        Context context = getContext();
        // ScreenUtil turns 16 dp into pixels here. The card padding doubles it vertically (32 dp
        // top and bottom), and the tip line uses half of it (8 dp) above and double (32 dp) below.
        int dp16 = ScreenUtil.dip2px(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView txt_close = new TextView(context);
        txt_close.setText("×");
        txt_close.setTextColor(Color.WHITE);
        txt_close.setTextSize(24);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // In a vertical LinearLayout the child's own gravity overrides the root's
        // CENTER_HORIZONTAL, which pushes only the close mark to the end edge.
        closeParams.gravity = Gravity.END;
        root.addView(txt_close, closeParams);

        LinearLayout content = createCard(Color.parseColor("#F24B3C"), 12);
        content.setPadding(dp16, dp16 * 2, dp16, dp16 * 2);

        TextView txt_title = new TextView(context);
        txt_title.setText("新人大礼包");
        txt_title.setTextColor(Color.parseColor("#FFE7B5"));
        txt_title.setTextSize(22);
        content.addView(txt_title);

        TextView txt_tips = new TextView(context);
        txt_tips.setText("送您一份新人专享优惠券");
        txt_tips.setTextColor(Color.WHITE);
        txt_tips.setTextSize(14);
        txt_tips.setPadding(0, dp16 / 2, 0, dp16 * 2);
        content.addView(txt_tips);

        Button btn_open = new Button(context);
        btn_open.setText("开");
        btn_open.setTextSize(26);
        btn_open.setTextColor(Color.parseColor("#302716"));
        // The fill colour is drawn as an oval; the 80 dp square size below turns it into a circle.
        GradientDrawable openBg = new GradientDrawable();
        openBg.setShape(GradientDrawable.OVAL);
        openBg.setColor(Color.parseColor("#FFD36E"));
        btn_open.setBackground(openBg);
        int openSize = ScreenUtil.dip2px(80);
        // The open button gets equal width and height in pixels, which keeps its oval background
        // circular.
        content.addView(btn_open, new LinearLayout.LayoutParams(openSize, openSize));

        root.addView(content);

        // The listener field is read inside the click, not captured here, so a listener set later
        // by setListener is the one that gets called.
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenClick();
            }
        });
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick();
            }
        });
        return root;
    }

    /**
     * 可在 show() 之后设置，点击时才读取
     */
    public void setListener(OnClickBottomListener listener) {
        this.listener = listener;
    }

    public interface OnClickBottomListener {
        void onOpenClick();

        void onCloseClick();
    }
}
