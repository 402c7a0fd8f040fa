/*
 * Renders coupon cards in two styles chosen by couponsType. Type 1 shows a discount figure with
 * black artwork and white text; every other type shows a price reduction with the currency sign,
 * gold artwork and dark text. Every row also shows the coupon name and its validity end date.
 */
package com.fenriza.consumer.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.utils.MoneyUtils;

public class NewPeopleGiftAdapter extends BaseQuickAdapter<CouponsBean.DataBean, BaseViewHolder> {
    public NewPeopleGiftAdapter() {
        super(R.layout.item_new_people_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsBean.DataBean item) {
        LinearLayout linearGift = helper.getView(R.id.linear_pic);
        TextView txtRmb = helper.getView(R.id.txt_rmb);
        TextView txtAmt = helper.getView(R.id.txt_amt);
        TextView txtTicket = helper.getView(R.id.txt_ticket);
        TextView txtName = helper.getView(R.id.txt_name);
        TextView txtDate = helper.getView(R.id.txt_date);
        txtName.setText(item.getCouponsName());
        // validEndTime is passed through Long.valueOf and formatted with the year-month-day
        // pattern.
        txtDate.setText("有效期至:" + TimeUtils.getTime(Long.valueOf(item.getValidEndTime()), TimeUtils.DATE_YMD));
        // Both branches set every styled property, so a recycled view never keeps the other coupon
        // type's look.
        if (item.getCouponsType() == 1) {//1-折扣券，2-抵扣券
            txtRmb.setVisibility(View.GONE);
            //折扣替换
            txtAmt.setText(MoneyUtils.divide(item.getPercentOff(), 10.0, 1) + "折");
            linearGift.setBackgroundResource(R.drawable.icon_gift_black);
            txtAmt.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
            txtTicket.setBackgroundResource(R.drawable.shape_txt_ticket_white);
            txtTicket.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
            txtTicket.setText("折扣券");
        } else {
            txtRmb.setVisibility(View.VISIBLE);
            //分转为元
            txtAmt.setText(MoneyUtils.divide(item.getPriceOff(), 100.0, 1));
            linearGift.setBackgroundResource(R.drawable.icon_gift_gold);
            txtAmt.setTextColor(getContext().getResources().getColor(R.color.color_302716));
            txtTicket.setBackgroundResource(R.drawable.shape_txt_ticket_black);
            txtTicket.setTextColor(getContext().getResources().getColor(R.color.color_302716));
            txtTicket.setText("抵扣券");
        }
    }
}
