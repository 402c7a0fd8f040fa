/*
 * Binds coupon rows whose look depends on a list-wide type set from outside and on each coupon's
 * own kind. Type "3" paints a gray card with an overdue stamp and makes the rule link do nothing.
 * Types "1" and "2" paint a white card with a used stamp; any other type, including null before
 * setType is called, paints the white card with no stamp chosen. Within each branch, coupon kind 1
 * shows a discount figure on a black badge and every other kind shows an amount with the currency
 * mark on a gold badge.
 */
package com.fenriza.consumer.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.CouponsDetailActivity;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.List;

public class CouponsAdapter extends BaseQuickAdapter<CouponsBean.DataBean, BaseViewHolder> {

    /**
     * Shared by every row and read only in convert, so rows already on screen keep their old look
     * until they are bound again.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public CouponsAdapter(List<CouponsBean.DataBean> list) {
        super(R.layout.item_coupons, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsBean.DataBean item) {
        LinearLayout linear = helper.getView(R.id.linear_pic);
        RelativeLayout relative = helper.getView(R.id.relative_right);
        TextView txt_rmb = helper.getView(R.id.txt_rmb);
        TextView txt_amt = helper.getView(R.id.txt_amt);
        TextView txt_ticket = helper.getView(R.id.txt_ticket);
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_title = helper.getView(R.id.txt_title);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_rule = helper.getView(R.id.txt_rule);
        ImageView used_status = helper.getView(R.id.used_status);
        txt_name.setText(item.getCouponsName());
        // The threshold is divided by 100 before formatting, so a stored value of 50000 puts 500
        // in the title.
        double priceAvailable = MoneyUtils.divide1ByUp(new BigDecimal(item.getPriceAvailable()),
                new BigDecimal(100)).doubleValue();
        txt_title.setText("服务费满"+MoneyUtils.conversion(priceAvailable)+"W时可用");
        txt_date.setText("有效期至:" + TimeUtils.getTime(item.getValidEndTime(), TimeUtils.DATE_YMD));
        // In the expired branch, the coupon-kind styling repeats that of the active branch, but
        // the rule text ends up in a muted color.
        if ("3".equals(type)) {
            relative.setBackgroundResource(R.drawable.shape_linear_ticket_gray);
            used_status.setImageResource(R.drawable.icon_ticket_overdue);
            // Kind 1 is a percentage coupon: percentOff is divided by 10, so 85 shows as 8.5
            // followed by the discount suffix, and the currency mark is hidden.
            if (item.getCouponsType() == 1) {
                txt_rmb.setVisibility(View.GONE);
                txt_amt.setText(MoneyUtils.divide(item.getPercentOff(), 10.0, 1) + "折");
                linear.setBackgroundResource(R.drawable.icon_gift_black);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_white);
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setText("折扣券");
            } else {
                // Any other kind is an amount coupon: priceOff is divided by 100, so 1500 gives
                // 15, and the currency mark is shown beside it.
                txt_rmb.setVisibility(View.VISIBLE);
                txt_amt.setText(MoneyUtils.divide(item.getPriceOff(), 100.0, 1));
                linear.setBackgroundResource(R.drawable.icon_gift_gold);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.color_302716));
                txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_black);
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.color_302716));
                txt_ticket.setText("抵扣券");
            }
            txt_rule.setTextColor(getContext().getResources().getColor(R.color.color_BDBDBF));
        } else {
            relative.setBackgroundResource(R.drawable.shape_linear_ticket_white);
            // Only this branch sets the stamp, and it sets it as the view's background, while the
            // expired branch sets the image resource; type "1" picks a stamp that matches the
            // coupon kind.
            if ("2".equals(type)) {
                used_status.setBackgroundResource(R.drawable.icon_ticket_already_used);
            } else if ("1".equals(type)) {
                if (item.getCouponsType() == 1) {
                    used_status.setBackgroundResource(R.drawable.icon_ticket_black_used);
                } else {
                    used_status.setBackgroundResource(R.drawable.icon_ticket_gold_used);
                }
            }
            if (item.getCouponsType() == 1) {
                txt_rmb.setVisibility(View.GONE);
                txt_amt.setText(MoneyUtils.divide(item.getPercentOff(), 10.0, 1) + "折");
                linear.setBackgroundResource(R.drawable.icon_gift_black);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_white);
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setText("折扣券");
            } else {
                txt_rmb.setVisibility(View.VISIBLE);
                txt_amt.setText(MoneyUtils.divide(item.getPriceOff(), 100.0, 1));
                linear.setBackgroundResource(R.drawable.icon_gift_gold);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.color_302716));
                txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_black);
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.color_302716));
                txt_ticket.setText("抵扣券");
            }
            // The blue rule text goes with the click handler below, which navigates only when the
            // type is not "3".
            txt_rule.setTextColor(getContext().getResources().getColor(R.color.color_6790DB));
        }
        txt_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expired coupons keep the listener but do nothing; others pass the whole coupon,
                // serialized in a Bundle under "dataBean", to the detail screen.
                if (!"3".equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", item);
                    IntentUtil.gotoActivity(getContext(), CouponsDetailActivity.class, bundle);
                }
            }
        });
    }
}
