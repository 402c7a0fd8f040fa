/*
 * Shows one coupon received in the "dataBean" extra: name, validity range, remark, and an amount
 * whose look depends on the coupon type. init reads the bean, sets the back button and calls
 * initData, which picks the discount layout for type 1 and the deduction layout for any other
 * type.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;

/**
 * 优惠券详情
 */
public class CouponsDetailActivity extends BaseActivity {
    private TitleView title_view;
    private LinearLayout linear_pic;
    private TextView txt_rmb;
    private TextView txt_amt;
    private TextView txt_ticket;
    private TextView txt_name;
    private TextView txt_date;
    private TextView txt_remark;

    /**
     * Read from the "dataBean" extra in init; initData reads it with no null check, so that extra
     * is required.
     */
    private CouponsBean.DataBean dataBean;

    @Override
    protected void findViews() {
        title_view = findViewByIds(R.id.title_view);
        linear_pic = findViewByIds(R.id.linear_pic);
        txt_rmb = findViewByIds(R.id.txt_rmb);
        txt_amt = findViewByIds(R.id.txt_amt);
        txt_ticket = findViewByIds(R.id.txt_ticket);
        txt_name = findViewByIds(R.id.txt_name);
        txt_date = findViewByIds(R.id.txt_date);
        txt_remark = findViewByIds(R.id.txt_remark);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupons_detail;
    }

    @Override
    protected void init(Bundle extras) {
        dataBean = (CouponsBean.DataBean) extras.getSerializable("dataBean");

        title_view.setLeftBtnImg();
        initData();
    }

    @Override
    protected void widgetListener() {

    }

    private void initData() {
        txt_name.setText(dataBean.getCouponsName());
        // Start and end times are both formatted with TimeUtils.DATE_YMD and joined with " 至 ".
        txt_date.setText("有效期:" + TimeUtils.getTime(dataBean.getValidStartTime(), TimeUtils.DATE_YMD) + " 至 " + TimeUtils.getTime(dataBean.getValidEndTime(), TimeUtils.DATE_YMD));
        if (dataBean.getCouponsType() == 1) { // 折扣券
            txt_rmb.setVisibility(View.GONE);
            // percentOff is divided by 10.0, so 85 shows as "8.5折" and 80 as "8.0折".
            txt_amt.setText(dataBean.getPercentOff() / 10.0 + "折");
            linear_pic.setBackgroundResource(R.drawable.icon_gift_black);
            txt_amt.setTextColor(getResources().getColor(R.color.color_FFF));
            txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_white);
            txt_ticket.setTextColor(getResources().getColor(R.color.color_FFF));
            txt_ticket.setText("折扣券");
        } else { // 抵扣券
            txt_rmb.setVisibility(View.VISIBLE);
            // priceOff is divided by 100 through MoneyUtils.divide2ByUp, then trailing zeros are
            // stripped: 1250 gives "12.5". toPlainString keeps 10000 as "100" rather than the
            // "1E+2" that the stripped value would otherwise print.
            BigDecimal amt = MoneyUtils.divide2ByUp(new BigDecimal(dataBean.getPriceOff()), new BigDecimal(100));
            txt_amt.setText(amt.stripTrailingZeros().toPlainString());
            linear_pic.setBackgroundResource(R.drawable.icon_gift_gold);
            txt_amt.setTextColor(getResources().getColor(R.color.color_302716));
            txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_black);
            txt_ticket.setTextColor(getResources().getColor(R.color.color_302716));
            txt_ticket.setText("抵扣券");
        }
        txt_remark.setText(dataBean.getRemark());
    }
}
