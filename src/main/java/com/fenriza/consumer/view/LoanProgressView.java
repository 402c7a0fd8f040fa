/*
 * Shows a swipeable carousel of a borrower's loan products with dot indicators, and a detail panel
 * for one product. findViews binds the widgets and sets the pager height, and widgetListener wires
 * page changes and the service-tip radio buttons. initViewData fills the detail panel from the
 * bean at the given index. On its first call only, it also builds the carousel pages and dots from
 * the list. Selecting a page updates the dots, and 500 ms later the handler passes the page index
 * to the registered ChangeListener.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4ScrollView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LoanProgressView extends BaseViewGroup {

    private ImageView img_phont;

    private CustomViewPager4ScrollView viewPager;

    private LinearLayout viewDot;

    /**
     * Pager pages, one per bean, added by initViewPage and handed to the adapter; nothing here
     * clears it.
     */
    private ArrayList<View> views = new ArrayList<>();

    private TextView txt_name;
    private TextView product_fee01;

    private TextView product_fee02;

    private TextView product_fee03;
    private TextView txt_already_loan_amt;
    private TextView txt_need_loan_amt;

    private ImageView img_logo_product;

    private TextView txt_name_product;

    private TextView txt_loan_type;

    private TextView txt_product_limit; // 额度区间

    private TextView txt_product_limit_unit; // 额度区间单位

    private TextView txt_loan_year;         //借款期限

    private TextView txt_loan_year_unit;         //借款期限单位

    private TextView txt_periods_month;   //借款期限相细信息

    private TextView txt_periods_rate;      //月利率相细信息

    private TextView txt_repayment_type;   //还款方式

    private TextView txt_month_rate;   //月利率

    private RadioGroup radiogroup;

    private TextView txt_service_tips;


    public LoanProgressView(Context context) {
        super(context);
    }

    public LoanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findViews() {
        viewPager = findViewByIds(R.id.view_pager);
        viewDot = findViewByIds(R.id.view_dot);

        // The pager height is fixed at 110 - 32 = 78 dp, converted to pixels for the current
        // screen.
        viewPager.getLayoutParams().height = ScreenUtil.dip2px(110 - 32);

        img_phont = findViewById(R.id.img_phont);

        txt_name = findViewById(R.id.txt_name);
        product_fee01 = findViewByIds(R.id.product_fee01);
        product_fee02 = findViewByIds(R.id.product_fee02);
        product_fee03 = findViewByIds(R.id.product_fee03);

        txt_already_loan_amt = findViewById(R.id.txt_already_loan_amt);
        txt_need_loan_amt = findViewById(R.id.txt_need_loan_amt);


        img_logo_product = findViewById(R.id.img_logo_product);

        txt_name_product = findViewById(R.id.txt_name_product);

        txt_loan_type = findViewById(R.id.txt_loan_type);

        txt_product_limit = findViewById(R.id.txt_product_limit);
        txt_product_limit_unit = findViewById(R.id.txt_product_limit_unit);

        txt_loan_year = findViewById(R.id.txt_loan_year);
        txt_loan_year_unit = findViewById(R.id.txt_loan_year_unit);
        txt_repayment_type = findViewById(R.id.txt_repayment_type);

        txt_month_rate = findViewById(R.id.txt_month_rate);

        radiogroup = findViewById(R.id.radiogroup);

        txt_service_tips = findViewById(R.id.txt_service_tips);
        txt_periods_month = findViewById(R.id.txt_periods_month);
        txt_periods_rate = findViewById(R.id.txt_periods_rate);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void widgetListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only indices that have a dot update the indicators; the loop enables the dot at
                // the selected index and disables all others.
                if (position < viewDot.getChildCount()) {
                    for (int k = 0; k < viewDot.getChildCount(); k++) {
                        viewDot.getChildAt(k).setEnabled(k == position);
                    }
                }
                // The page index travels as the message's what field. Each selection queues its
                // own delayed message, so quick swipes across pages 1 and 2 deliver two callbacks,
                // 1 then 2, each about 500 ms after its selection.
                handler.sendEmptyMessageDelayed(position, 500);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each known radio id sets its own fixed tip text; any other checked id leaves the
        // previous tip in place.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radio_btn_info) {
                    txt_service_tips.setText("拒绝信息不对称，保证产品无猫腻");
                } else if (checkedId == R.id.radio_btn_fee) {
                    txt_service_tips.setText("拒绝黑中介，收费标准公开、透明");
                } else if (checkedId == R.id.radio_btn_service) {
                    txt_service_tips.setText("御猫匹配专业经理人，保证服务进度全程可监控");

                } else if (checkedId == R.id.radio_btn_safe) {
                    txt_service_tips.setText("拒绝信息泄漏，坚决保护用户个人隐私");
                }

            }
        });

    }

    /**
     * May stay null; the handler checks it before forwarding a page index.
     */
    private ChangeListener listener;

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_loan_progress;
    }

    public interface ChangeListener {
        public void onPageSelected(int index);
    }

    /**
     * Starts true and is cleared on the first initViewData call, so pages and dots are built once
     * from the first list passed in; later lists only change the detail panel.
     */
    private boolean isFlag = true;

    /**
     * index must be a valid position in arrayList, since the bean is fetched with get(index) after
     * the one-time pager setup.
     */
    public void initViewData(ArrayList<LoanDetailBean> arrayList, int index) {

        if (isFlag) {
            isFlag = false;
            initViewPage(arrayList);
        }

        LoanDetailBean bean = arrayList.get(index);

        txt_name.setText(bean.getRealName());


        // Both amounts are wrapped in BigDecimal, formatted by MoneyUtils, and then followed by
        // the unit text the bean supplies.
        String alreadyLoanAmt = MoneyUtils.decimal2Money(BigDecimal.valueOf(bean.getAlreadyLoan()));
        String needLoanAmt = MoneyUtils.decimal2Money(BigDecimal.valueOf(bean.getNeedLoan()));

        txt_already_loan_amt.setText(alreadyLoanAmt + bean.getAlreadyLoanUnit());
        txt_need_loan_amt.setText(needLoanAmt + bean.getNeedLoanUnit());


        Util.loadImage(context, bean.getProductImg(), img_logo_product);
        txt_name_product.setText(bean.getReplaceName());
        txt_loan_type.setText(bean.getCreditTypeName());

        // Lower and upper limits are joined with "~", so limits 3 and 12 display as "3~12"; the
        // same string is also shown in txt_periods_month.
        txt_loan_year.setText(bean.getCreditLimitFrom() + "~" + bean.getCreditLimitTo());

        StringBuffer buffer = new StringBuffer();
        // Each payment type is appended with a trailing comma, and the last character is dropped
        // afterwards, so ["A","B"] becomes "A,B," and then "A,B".
        for (String sub : bean.getPaymentTypeList()) {
            buffer.append(sub + ",");
        }

        txt_repayment_type.setText(buffer.substring(0, buffer.length() - 1));


        MoneyUtils.decimal2Money(new BigDecimal(bean.getServiceFeeRate()));

        product_fee01.setText("1、" + bean.getRemark());
        product_fee02.setText("2、" + bean.getServiceFeeRateExplain());

        // TextUtils.isEmpty is true for both null and "", so the third fee line is hidden in
        // either case and shown with a "3、" prefix otherwise.
        if (TextUtils.isEmpty(bean.getExtraCharge())) {
            product_fee03.setVisibility(View.GONE);
        } else {
            product_fee03.setVisibility(View.VISIBLE);
            product_fee03.setText("3、" + bean.getExtraCharge());
        }

        // The rate range is formatted once and reused for both the monthly-rate view and the
        // period-rate view.
        String interestRateFrom = MoneyUtils.decimal2Money(new BigDecimal(bean.getInterestRateFrom()));
        String interestRateTo = MoneyUtils.decimal2Money(new BigDecimal(bean.getInterestRateTo()));

        txt_month_rate.setText(interestRateFrom + "~" + interestRateTo);

        txt_periods_month.setText(bean.getCreditLimitFrom() + "~" + bean.getCreditLimitTo());
        txt_periods_rate.setText(interestRateFrom + "~" + interestRateTo);


        String loanFrom = MoneyUtils.decimal2Money(new BigDecimal(bean.getLoanFrom()));
        String loanTo = MoneyUtils.decimal2Money(new BigDecimal(bean.getLoanTo()));
        txt_product_limit.setText(loanFrom + "~" + loanTo);

    }


    /**
     * Called once, from the first initViewData call. For each bean it inflates a page showing
     * logo, name, credit type and release status, and adds a matching dot to viewDot.
     */
    private void initViewPage(ArrayList<LoanDetailBean> arrayList) {
        viewDot.removeAllViews();


        for (LoanDetailBean loanDetailBean : arrayList) {
            View view = View.inflate(context, R.layout.view_loan_progress_product_item, null);
            ImageView img_logo = view.findViewById(R.id.funderLogo);
            TextView txt_name = view.findViewById(R.id.txt_name_product);
            TextView txt_loan_type = view.findViewById(R.id.txt_loan_type);
            TextView txt_loan_status = view.findViewById(R.id.txt_loan_status);

            // Only a status of exactly "0" gets the first label; any other value, including null,
            // gets the second.
            txt_loan_status.setText("0".equals(loanDetailBean.getProcessStatus()) ? "未放款" : "已放款");
            txt_name.setText(loanDetailBean.getName());
            txt_loan_type.setText(loanDetailBean.getCreditTypeName());

            Util.loadImage(context, loanDetailBean.getFunderLogo(), img_logo);
            views.add(view);

            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.selector_point_gray_gray);

            // The dot size of 36 x 12 is given in raw pixels, while the left margin goes through
            // dip2px (1 dp).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(36, 12);
            params.leftMargin = ScreenUtil.dip2px(1);
            dot.setLayoutParams(params);
            // Every dot starts disabled, and the first one is enabled after the loop; this assumes
            // the list has at least one bean.
            dot.setEnabled(false);
            viewDot.addView(dot);
        }

        viewDot.getChildAt(0).setEnabled(true);
        ViewPagerAdapter viewpagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewpagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one attached, so nearby pages are not
        // rebuilt when swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setEnabled(true);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view and delivers the delayed page messages on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                listener.onPageSelected(msg.what);
            }

        }
    };


}
