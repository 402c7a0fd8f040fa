/*
 * Shows the loan products that one manager has matched to a user's order, and lets the user
 * estimate repayments or start a chat with that manager. The order and user ids come from the
 * launch bundle and feed a GET request, whose product list builds a swipeable card pager and fills
 * the detail fields from the first product. Swiping a card posts a delayed handler message that
 * re-renders the fields for that product. Changes to the amount seek bar, period dialog or
 * repayment-type dialog all rerun one fee calculation that reads its inputs back from the
 * displayed text. Scrolling drives a three-tab sticky header, and the contact button posts one of
 * two confirm requests, chosen by `flag`, before opening the chat screen.
 */
package com.fenriza.consumer.activity.matching;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.ShadowLayout;
import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.widget.CustomViewPager4ScrollView;
import com.peldetra.modulecommon.widget.TitleView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.fenriza.consumer.R;
import com.fenriza.consumer.ReleaseApplication;
import com.fenriza.consumer.activity.RepaymentPlanActivity;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.utils.LoanUtils;
import com.fenriza.consumer.utils.MoneyUtils;
import com.fenriza.consumer.view.LoanPeriodView4Dialog;
import com.fenriza.consumer.widget.MyScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择产品后的匹配产品来详情
 */
public class LoanDetailActivity extends BaseActivity {
    private TitleView title_view;
    private TextView loanFrom, loanTo, txt_name, product_fee01, product_fee02, product_fee03, txt_loan_repayment_money, txt_loan_interest_money;
    private IndicatorSeekBar seekBar;// 进度条
    private Button btn_repayment_schedule, btn_contact;
    private RadioGroup radiogroup;
    private TextView txt_product_count, txt_product_limit, txt_product_limit_unit, txt_product_rate_scope, txt_product_term, txt_repayment_type;
    private TextView txt_periods_month, txt_periods_rate;//期限月份，利率
    private TextView txt_repayment_type02;//还款方式
    private TextView txt_month_rate;//月利率
    private TextView txt_loan_year, txt_loan_amount, txt_service_tips;
    private CustomDialog customDialog;
    private LoanPeriodView4Dialog contentView;
    private ImageView iv_loan_type;
    private LinearLayout linearSeekBar, title_in_scrollview, linear_01, linear_02, linear_03;
    private TextView tv_title_scrollview1, tv_title_scrollview2, tv_title_scrollview3;
    private ShadowLayout shadow_root_view;
    private MyScrollView mScrollview;//自定义的ScrollView
    private ImageView img_cursor;
    private CustomViewPager4ScrollView viewPager;
    private LinearLayout viewDot;

    /**
     * These identifiers stay "" when the bundle is null or lacks the key; `orderId` and `userId`
     * are sent with both the detail request and the confirm requests.
     */
    private String orderId = "";
    private String userId = "";
    private String eaUserName = "";
    private String orderPreId = "";
    private String headImgUrl = "";
    private String realName = "";
    /**
     * When `init` receives a null bundle this stays 0, so `gotoChat` then takes the `orderConfirm`
     * path.
     */
    private int flag;//标记，0走orderConfirm，其它走matchConfirm
    private ImageView img_phont;
    /**
     * Stays null until the detail request succeeds; `setData` indexes into it with the page
     * position from the handler.
     */
    private ArrayList<LoanDetailBean> bean;
    /**
     * Starts true and is cleared on the first `initViewData` call, so the pager and dots are built
     * once from the full list, while later page switches only refresh the text fields.
     */
    private boolean isFlag = true;
    /**
     * One inflated card per product, appended in `initViewPage` and handed to the pager adapter.
     */
    private ArrayList<View> views = new ArrayList<>();

    /**
     * One third of the screen width in pixels; it is both the cursor width and the distance the
     * cursor moves per tab.
     */
    private int offset = 0;
    /**
     * Index of the tab the cursor currently sits under; `slideToTab` uses it as the animation
     * start.
     */
    private int lastTabIndex = 0;
    /**
     * Set once the cursor has been moved for the current section, so repeated scroll events inside
     * the same section do not restart the animation.
     */
    private boolean content2NavigateFlagInnerLock = false;

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        mScrollview = findViewByIds(R.id.my_scrollview);
        shadow_root_view = findViewByIds(R.id.shadow_root_view);
        title_in_scrollview = findViewByIds(R.id.title_in_scrollview);
        tv_title_scrollview1 = findViewByIds(R.id.tv_title_scrollview1);
        tv_title_scrollview2 = findViewByIds(R.id.tv_title_scrollview2);
        tv_title_scrollview3 = findViewByIds(R.id.tv_title_scrollview3);
        img_cursor = findViewByIds(R.id.img_cursor);
        viewPager = findViewByIds(R.id.view_pager);
        viewDot = findViewByIds(R.id.view_dot);

        // The pager gets a fixed 78dp height, converted to pixels, rather than sizing itself from
        // its pages.
        viewPager.getLayoutParams().height = ScreenUtil.dip2px(78f);

        img_phont = findViewByIds(R.id.img_phont);
        txt_name = findViewByIds(R.id.txt_name);
        product_fee01 = findViewByIds(R.id.product_fee01);
        product_fee02 = findViewByIds(R.id.product_fee02);
        product_fee03 = findViewByIds(R.id.product_fee03);
        txt_product_count = findViewByIds(R.id.txt_product_count);
        txt_product_limit = findViewByIds(R.id.txt_product_limit);
        txt_product_limit_unit = findViewByIds(R.id.txt_product_limit_unit);
        txt_product_rate_scope = findViewByIds(R.id.txt_product_rate_scope);
        txt_product_term = findViewByIds(R.id.txt_product_term);
        txt_repayment_type = findViewByIds(R.id.txt_repayment_type);
        txt_periods_month = findViewById(R.id.txt_periods_month);
        txt_periods_rate = findViewById(R.id.txt_periods_rate);
        radiogroup = findViewByIds(R.id.radiogroup);
        loanFrom = findViewByIds(R.id.loan_from);
        loanTo = findViewByIds(R.id.loan_to);
        linearSeekBar = findViewByIds(R.id.linear_seekBar);
        iv_loan_type = findViewByIds(R.id.iv_loan_type);
        txt_service_tips = findViewByIds(R.id.txt_service_tips);
        txt_loan_amount = findViewByIds(R.id.txt_loan_amount);
        txt_loan_repayment_money = findViewByIds(R.id.txt_loan_repayment_money);
        txt_loan_interest_money = findViewByIds(R.id.txt_loan_interest_money);
        txt_loan_year = findViewByIds(R.id.txt_loan_year);
        txt_repayment_type02 = findViewByIds(R.id.txt_repayment_type02);
        txt_month_rate = findViewByIds(R.id.txt_month_rate);
        btn_repayment_schedule = findViewByIds(R.id.btn_repayment_schedule);
        btn_contact = findViewByIds(R.id.btn_contact);
        linear_01 = findViewByIds(R.id.linear_01);
        linear_02 = findViewByIds(R.id.linear_02);
        linear_03 = findViewByIds(R.id.linear_03);

    }

    @Override
    public void init(Bundle bundle) {
        // A null bundle leaves every identifier at its default.
        if (bundle != null) {
            flag = bundle.getInt("flag");
            userId = bundle.getString("userId", "");
            orderId = bundle.getString("orderId", "");
            orderPreId = bundle.getString("orderPreId", "");
            headImgUrl = bundle.getString("headImgUrl","");
            eaUserName = bundle.getString("eaUserName","");
            realName = bundle.getString("realName","");
        }
        // Must run before any scroll event reaches `slideToTab`, since that method multiplies by
        // `offset`, which is set here.
        initImageView();
        // Starts the network load that eventually fills the page; until it returns the fields show
        // only what the layout holds.
        getClientOrderDetail();
    }

    // 初始化图片和滑动条
    private void initImageView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //获得屏幕的分辨率
        int screenWidth = displayMetrics.widthPixels;
        // On a 1080px-wide screen `offset` is 360, so the cursor becomes 360×4 px and each tab
        // step moves it 360 px.
        offset = screenWidth / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(offset, 4);
        img_cursor.setLayoutParams(params);
        Matrix matrix = new Matrix();
        //将游标在x方向平移offset距离
        matrix.postTranslate(offset, 0);
        // The matrix shifts the drawn cursor image `offset` pixels along x.
        img_cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position){

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2){

            }

            @Override
            public void onPageSelected(int position){
                // Dots exist one per product, so this guard only touches them for a valid page;
                // the selected dot is enabled and all others disabled, letting the selector
                // drawable show which one is active.
                if (position < viewDot.getChildCount()) {
                    for (int i = 0; i < viewDot.getChildCount(); i++) {
                        viewDot.getChildAt(i).setEnabled(i == position);
                    }
                }
                // The page index travels as the message `what`; after 500 ms the handler calls
                // `setData` with it, and `onDestroy` removes any message still pending.
                handler.sendEmptyMessageDelayed(position, 500);
            }
        });
        mScrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                // Every scroll change re-evaluates which section is on screen, to update the
                // sticky header.
                scrollRefreshNavigationTag(scrollView);
            }

            @Override
            public void onScrollStop(boolean bool) {

            }
        });


        /**
         * 联动导航tab设置
         */
        tv_title_scrollview1.setOnClickListener(v -> {
            // The scroll targets of the three tabs match the thresholds in
            // `scrollRefreshNavigationTag`, so tapping a tab lands just where that tab becomes
            // selected. For example, with section heights of 600, 400 and 500, the targets are
            // 550, 1000 and 1450.
            mScrollview.smoothScrollTo(0, shadow_root_view.getHeight() - 50);
        });
        tv_title_scrollview2.setOnClickListener(v -> {
            mScrollview.smoothScrollTo(0, linear_01.getHeight() + shadow_root_view.getHeight());
        });
        tv_title_scrollview3.setOnClickListener(v -> mScrollview.smoothScrollTo(0, linear_01.getHeight() + linear_02.getHeight() + shadow_root_view.getHeight() - 50));


        // Only swaps the tip text for the four known radio ids; any other id leaves the current
        // text unchanged.
        radiogroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_btn_info) {
                txt_service_tips.setText("拒绝信息不对称，保证产品无猫腻");
            } else if (checkedId == R.id.radio_btn_fee) {
                txt_service_tips.setText("拒绝黑中介，收费标准公开、透明");
            } else if (checkedId == R.id.radio_btn_service) {
                txt_service_tips.setText("御猫匹配专业经理人，保证服务进度全程可监控");
            } else if (checkedId == R.id.radio_btn_safe) {
                txt_service_tips.setText("拒绝信息泄漏，坚决保护用户个人隐私");
            }
        });

        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any branch runs.
                if (OtherUtils.getInstance().isFastClick(v)){
                    return;
                }
                switch (v.getId()){
                    case R.id.btn_contact://联系销售
                        // `activity` is the base-class field; the cast is needed to reach
                        // `gotoChat`.
                        if (activity instanceof LoanDetailActivity){
                            LoanDetailActivity loanDetailActivity = (LoanDetailActivity) activity;
                            loanDetailActivity.gotoChat();
                        }
                        break;
                    case R.id.btn_repayment_schedule:
                        Bundle bundle = new Bundle();
                        // Reads the same four displayed values that `calculateFee` uses and strips
                        // the unit suffixes, so "12个月" becomes "12" and "0.80%" becomes "0.80"
                        // before they are passed on as strings.
                        String type = txt_repayment_type02.getText().toString();
                        String period = txt_loan_year.getText().toString().replace("个月", "");
                        String amount = txt_loan_amount.getText().toString();
                        String rate = txt_month_rate.getText().toString().replace("%", "");
                        bundle.putString("type",type);
                        bundle.putString("period", period);
                        bundle.putString("amount",amount);
                        bundle.putString("rate",rate);
                        IntentUtil.gotoActivity(activity, RepaymentPlanActivity.class,bundle);
                        break;
                    case R.id.txt_repayment_type02:
                        showSelectRepaymentType();
                        break;
                    case R.id.txt_loan_year:
                        showSelectPeriod();
                        break;

                }
            }
        };
        // A single listener serves all four views and dispatches on the clicked view's id.
        txt_loan_year.setOnClickListener(listener);
        txt_repayment_type02.setOnClickListener(listener);
        btn_repayment_schedule.setOnClickListener(listener);
        btn_contact.setOnClickListener(listener);
    }
    private void getClientOrderDetail() {
        showProgress();
        // The city code comes from the application-wide location, so the product list depends on
        // the current location as well as the order.
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("userId",userId);
        params.put("cityCode",locationBean.getCityCode());
        // The callback is built with `LoanDetailBean.class`, and its success result is cast to an
        // `ArrayList` of beans.
        RequestUtil.getInstance().get(ConfigServer.GET_PRODUCT_DETAIL_BYSALESMAN, params, new HttpRequestCallBack(LoanDetailBean.class,true) {
            @Override
            public void onSuccess(Object bean, String msg) {
                LoanDetailActivity.this.bean = (ArrayList<LoanDetailBean>) bean;
                // An empty list renders nothing: the pager and dots are not built and the fields
                // keep their layout values, but the progress indicator is still dismissed.
                if (LoanDetailActivity.this.bean.size()>0){
                    // The first product is shown first, which matches the pager's initial item 0.
                    setData(0);
                }
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);

            }
        });
    }

    private void setData(int position) {
        // The name comes from the launch bundle, not from the product.
        initViewData(bean,realName,headImgUrl,position);
    }

    /**
     * 设置页面中需展示的数据
     *
     * @param list 经理人的产品列表
     */
    private void initViewData(ArrayList<LoanDetailBean> list,String realName,String headImgUrl,int position) {
        // The pager is built here rather than in the success callback, so it exists before the
        // first product's fields are drawn.
        if (isFlag){
            isFlag = false;
            initViewPage(list);
        }
        LoanDetailBean loanDetailBean = list.get(position);
        // Credit type 2 selects the credit icon; every other value, including unknown ones, gets
        // the mortgage icon.
        if (loanDetailBean.getCreditType() == 2){
            iv_loan_type.setImageResource(R.drawable.ic_credit);
        }else {
            iv_loan_type.setImageResource(R.drawable.ic_mortgage);
        }

        txt_name.setText(realName);
        // The product count is wrapped in color markup and rendered through `Html.fromHtml`, so
        // only the number is colored.
        txt_product_count.setText(Html.fromHtml(String.format("该经理人有 %s 款产品符合您", StringUtil.makeColorText(String.valueOf(list.size()), "#323233"))));
        // The bean values are strings parsed by `BigDecimal`; a non-numeric value throws
        // `NumberFormatException` and a null throws `NullPointerException`, which stops the rest
        // of the rendering.
        String loanFrom = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getLoanFrom()));
        String loanTo = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getLoanTo()));
        String realInterestRateFrom= MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getInterestRateFrom()));
        String realInterestRateTo= MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getInterestRateTo()));
        String fee= MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getServiceFeeRate()));

        txt_product_limit.setText(loanFrom + "~" + loanTo);

        // Only the upper rate bound is shown in this field; the full range goes to
        // `txt_periods_rate`.
        txt_product_rate_scope.setText(realInterestRateTo);
        txt_product_term.setText(loanDetailBean.getCreditLimitFrom() + "~" + loanDetailBean.getCreditLimitTo());

        //还款方式
        StringBuilder paymentType = new StringBuilder();
        // Each payment type is followed by a comma, and the last comma is cut off, so ["A","B"]
        // gives "A,B". An empty list would make the substring end -1 and throw
        // `StringIndexOutOfBoundsException`.
        for (String lists : loanDetailBean.getPaymentTypeList()) {
            paymentType.append(lists + ",");
        }
        txt_repayment_type.setText(paymentType.substring(0, paymentType.length() - 1));

        //贷款费用提示
        product_fee01.setText("1、" + loanDetailBean.getRemark());
        product_fee02.setText("2、" + loanDetailBean.getServiceFeeRateExplain());

        //如果额外费用为空，隐藏第三条说明
        if (TextUtils.isEmpty(loanDetailBean.getExtraCharge())) {
            product_fee03.setVisibility(View.GONE);
        } else {
            product_fee03.setVisibility(View.VISIBLE);
            product_fee03.setText("3、" + loanDetailBean.getExtraCharge());
        }

        //期限月份
        txt_periods_month.setText(loanDetailBean.getCreditLimitFrom() + "~" + loanDetailBean.getCreditLimitTo());

        //利率
        txt_periods_rate.setText(realInterestRateFrom + "~" + realInterestRateTo);

        //月利率
        txt_month_rate.setText(realInterestRateTo+"%");

        //贷款金额
        txt_loan_amount.setText(loanDetailBean.getLoanFrom());

        //年限
        txt_loan_year.setText(loanDetailBean.getCreditLimitFrom()+"个月");

        //seekbar
        this.loanFrom.setText(loanFrom);
        this.loanTo.setText(loanTo);

        // The bar is rebuilt for each product's min and max. `calculateFee` runs last because it
        // reads the fields set above.
        seekBar(Float.valueOf(loanDetailBean.getLoanFrom()),Float.valueOf(loanDetailBean.getLoanTo()));
        calculateFee();
    }

    /**
     * 选择贷款期限
     */
    private void showSelectPeriod() {
        ArrayList<String> list = new ArrayList<>();
        // The dialog is created once and reused by both selection dialogs.
        if (customDialog == null) {
            customDialog = new CustomDialog(activity);
        }
        // The options are a fixed list (3 months, then 6 to 120 in steps of 6, 21 entries) and do
        // not depend on the product's month range.
        list.add("3个月");

        list.add("6个月");

        list.add("12个月");

        list.add("18个月");

        list.add("24个月");

        list.add("30个月");

        list.add("36个月");

        list.add("42个月");

        list.add("48个月");

        list.add("54个月");

        list.add("60个月");

        list.add("66个月");

        list.add("72个月");

        list.add("78个月");

        list.add("84个月");

        list.add("90个月");

        list.add("96个月");

        list.add("102个月");

        list.add("108个月");

        list.add("114个月");

        list.add("120个月");

        // This content view is shared with the repayment-type dialog, so the callback, title,
        // position and data are reset on every open to replace whatever the other dialog left.
        if (contentView == null){
            contentView = new LoanPeriodView4Dialog(activity, customDialog);
        }
        contentView.setCallBack(new OnObjectCallBack<String>() {
            @Override
            public void onResult(String result) {
                // An empty selection leaves the period and the computed figures unchanged.
                if (!TextUtils.isEmpty(result)) {
                    txt_loan_year.setText(result);
                    calculateFee();
                }
            }
        });
        contentView.setTitle("选择贷款年限");
        contentView.setPosition(0);
        contentView.setDataList(list);

        // The shared content view is attached before the dialog is shown, and the width is set
        // only after `show`.
        customDialog.createDialog(contentView, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    /**
     * 重新创建seekbar并添加到布局中
     *
     * @param min 最小值
     * @param max 最大值
     */
    private void seekBar(float min, float max) {
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.shape_seekbar_point);
        // Removing the old bar first keeps exactly one bar in the layout when the user switches
        // between products.
        if (seekBar != null) {
            linearSeekBar.removeView(seekBar);
        }
        seekBar = IndicatorSeekBar.with(activity)
                .min(min).max(max).onlyThumbDraggable(false)
                .showIndicatorType(0)
                .thumbDrawable(drawable)//滑块的图片
                .trackProgressColor(getResources().getColor(R.color.font_gold))//已划过的颜色
                .trackProgressSize(8)//尺寸
                .trackBackgroundColor(getResources().getColor(R.color.color_EDEDF0))//未划过的颜色
                .trackBackgroundSize(8)//尺寸
                .onlyThumbDraggable(false)//不限于在thumb上拖动
                .build();

        seekBar.setPadding(17,5,17,5);
        linearSeekBar.addView(seekBar);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each drag step writes the progress into the amount field and recalculates, so
                // the figures track the thumb live.
                txt_loan_amount.setText(seekParams.progress+"");
                calculateFee();

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }


    /**
     * 选择还款方式
     */
    private void showSelectRepaymentType() {
        ArrayList<String> list = new ArrayList<>();
        if (customDialog == null) {
            customDialog = new CustomDialog(activity);
        }
        // Only these two method names exist; `calculateFee` compares the chosen text against the
        // first one to pick its formula.
        list.add("等额本息");

        list.add("等额本金");

        if (contentView == null) {
            contentView = new LoanPeriodView4Dialog(activity, customDialog);
        }
        // Replaces any callback left by the period dialog, so the selection goes to the
        // repayment-type field.
        contentView.setCallBack(new OnObjectCallBack<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    txt_repayment_type02.setText(result);
                    calculateFee();
                }
            }
        });
        contentView.setTitle("选择还款方式");
        contentView.setPosition(0);
        contentView.setDataList(list);

        customDialog.createDialog(contentView, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    /**
     * 计算费用
     */
    private void calculateFee() {
        // "#.00" always prints two decimals but drops a zero integer part, so 1234.5 prints
        // "1234.50" and 0.5 prints ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        //还款类型，贷款年限，贷款金额,还款利率
        String type = txt_repayment_type02.getText().toString();
        String period = txt_loan_year.getText().toString().replace("个月", "");
        String amount = txt_loan_amount.getText().toString();
        String rate = txt_month_rate.getText().toString().replace("%", "");

        //根据还款方式计算每月还款金额和利息支出
        if ("等额本息".equals(type)) {
            //等额本息
            double total = LoanUtils.getTotal(amount);//贷款本金
            double v = LoanUtils.getRate(rate);//月利率
            // After stripping the suffix, "12个月" parses to 12.0; text without a number throws
            // `NumberFormatException`.
            double n = Double.valueOf(period);//还款期限
            // The same inputs go to `getBxInterface` twice, and the string key decides which value
            // comes back.
            double zlx = LoanUtils.getBxInterface(total, v, n, "zlx", 0);//利息
            double yue = LoanUtils.getBxInterface(total, v, n, "yue", 0);//每期应还

            //每月还款金额
            txt_loan_repayment_money.setText(df.format(yue));
            //总支付利息
            txt_loan_interest_money.setText(df.format(zlx));
        } else {
            //等额本金
            double total = LoanUtils.getTotal(amount);//贷款本金
            double v = LoanUtils.getRate(rate);//月利率
            double n = Double.valueOf(period);//还款期限
            double lx = LoanUtils.getBjInterface(total, v, n, "lx", 0);//每月利息
            double bj = LoanUtils.getBjInterface(total, v, n, "bj", 0);//每月本金
            // Unlike the other calls, this one passes the monthly principal `bj` as its last
            // argument instead of 0.
            double zlx = LoanUtils.getBjInterface(total, v, n, "zlx", 0 + bj);

            //每月还款金额
            txt_loan_repayment_money.setText(df.format(lx + bj));
            //总支付利息
            txt_loan_interest_money.setText(df.format(zlx));
        }
    }

    private void initViewPage(ArrayList<LoanDetailBean> list) {
        // Clearing the dots first keeps one dot per product.
        viewDot.removeAllViews();
        for (LoanDetailBean bean : list) {
            // Each product becomes one card showing its logo, name and credit type name, paired
            // with one dot.
            View view = View.inflate(activity, R.layout.view_loan_detail_product_item, null);
            ImageView img_phont = view.findViewById(R.id.funderLogo);
            TextView productName = view.findViewById(R.id.txt_name_product);
            TextView loanType = view.findViewById(R.id.txt_loan_type);
            productName.setText(bean.getReplaceName());
            loanType.setText(bean.getCreditTypeName());
            Util.loadImage(activity, bean.getFunderLogo(), img_phont);
            views.add(view);
            View imageView = new View(activity);
            imageView.setBackgroundResource(R.drawable.selector_point_gray_gray);
            // The dot size of 36×12 is in raw pixels, while the 1dp margin is converted to pixels.
            // Each dot starts disabled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(36,12);
            params.leftMargin = ScreenUtil.dip2px(1f);
            imageView.setLayoutParams(params);
            imageView.setEnabled(false);

            viewDot.addView(imageView);
        }
        // Child 0 exists here because the only caller path starts from a success callback that
        // checked the list is non-empty.
        viewDot.getChildAt(0).setEnabled(true);
        ViewPagerAdapter mainVpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(mainVpAdapter);
        viewPager.setCurrentItem(0);
        // Keeps two pages on each side of the current one alive instead of re-creating them on
        // every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setEnabled(true);
    }

    /**
     * 判断发送哪个接口
     */
    public void gotoChat() {
        // `flag` comes from the launch bundle; 0 confirms through the pre-order endpoint and any
        // other value through the match endpoint.
        if (flag == 0) {
            orderConfirm();
        } else {
            matchConfirm();
        }
    }

    /**
     * 确认订单后进入IM聊天
     */
    private void orderConfirm() {
        // The request sends both the pre-order id and the order id; the chat opens only if it
        // succeeds.
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderPreId",orderPreId);
        params.put("orderId",orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_ORDERCONFIRM, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object bean, String msg) {
                dismissProgress();
                // Even after a successful confirm, an empty chat account stops here with a toast,
                // so the chat screen is never opened without a target user.
                if (TextUtils.isEmpty(eaUserName)){
                    ToastUtil.showToast(ReleaseApplication.getContext(), "IM账号不能为空");
                    return;
                }
                // Status 2 is broadcast to subscribers before the chat starts.
                EventBusUtils.post(new OrderStatusEvent(2));
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("extraUserId", eaUserName);
                intent.putExtra("orderId",orderId);
                intent.putExtra("realName",realName);
                intent.putExtra("managerUserId", userId);
                // This path also passes the manager's user id and leaves this screen open
                // underneath the chat.
                startActivity(intent);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                // The failure toast shows the raw code and message, and the user stays on this
                // screen.
                showToast("code:" + code + "msg:" + msg);
            }
        });
    }


    /**
     * 确认匹配后进入IM聊天
     */
    private void matchConfirm() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // Here the manager id is sent as `salesId`, in place of the pre-order id used by
        // `orderConfirm`.
        params.put("salesId",userId);
        params.put("orderId",orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_MATCHCONFIRM, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object bean, String msg) {
                dismissProgress();
                if (TextUtils.isEmpty(eaUserName)){
                    ToastUtil.showToast(ReleaseApplication.getContext(), "IM账号不能为空");
                    return;
                }
                EventBusUtils.post(new OrderStatusEvent(2));
                // Sets an application-wide flag that only this confirm path sets.
                ModuleBaseApplication.getInstance().setIsSend(true);
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("extraUserId", eaUserName);
                intent.putExtra("orderId",orderId);
                intent.putExtra("realName",realName);
                startActivity(intent);
                // Unlike `orderConfirm`, this path reports `RESULT_OK` to the caller and closes
                // this screen after launching the chat.
                setResult(RESULT_OK);
                finish();
            }
            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast("code:" + code + "msg:" + msg);
            }
        });
    }


    /**
     * scrollview滚动监控是否需要刷新
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView) {
        if (scrollView == null){
            return;
        }
        int y = scrollView.getScrollY();

        // The thresholds are checked from the deepest section upward, so a deep scroll is not
        // matched by a shallower one. With section heights of 600, 400 and 500: below 550 the
        // header is hidden; 550–999 is tab 0; 1000–1449 is tab 1; 1450 and above is tab 2.
        if (y >= shadow_root_view.getHeight() - 50) {
            title_in_scrollview.setVisibility(View.VISIBLE);
            //如果滚动的距离大于第二个View的值，则是第3个View的事件
            if (y >= (linear_01.getHeight() + linear_02.getHeight() + shadow_root_view.getHeight()) - 50) {
                refreshContent2NavigationFlag(2);
                //如果滚动的距离大于第一个View的值，则是第2个View的事件
            }else if (y >= linear_01.getHeight() + shadow_root_view.getHeight()) {
                refreshContent2NavigationFlag(1);
            } else {
                refreshContent2NavigationFlag(0);
            }
        } else {
            title_in_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * 根据不同滚动区域刷新不同tab
     * 这里我的逻辑是保持切换开关关闭状态，一直到切换为与之前不同的tab时候，再恢复切换开关
     *
     * @param tabIndex 即将切换的tab值
     */
    private void refreshContent2NavigationFlag(int tabIndex) {
        // A tab change unlocks the flag, so a new section animates exactly once. For example, with
        // `lastTabIndex` 0 and the lock set, entering section 1 unlocks, slides from 0 to 1 and
        // locks again, and later events in section 1 do nothing.
        if (lastTabIndex != tabIndex) {
            content2NavigateFlagInnerLock = false;
        }

        // At startup the lock is false and `lastTabIndex` is 0, so the first event in section 0
        // runs a zero-length slide that highlights the first tab.
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            slideToTab(tabIndex);
        }
        // This is updated after slideToTab so that the animation starts from the previous
        // tab's position.
        lastTabIndex = tabIndex;
    }

    /**
     * 切换顶部导航tab并移动游标
     *
     * @param topTabPosition 要切换到的tab位置
     */
    private void slideToTab(int topTabPosition) {
        // The x positions are whole multiples of `offset`. With `offset` 360, moving from tab 0 to
        // tab 2 animates from 0 to 720 px.
        Animation animation = new TranslateAnimation(offset * lastTabIndex, offset * topTabPosition, 0f, 0f);
        animation.setFillAfter(true);//True:图片停在动画结束位置
        animation.setDuration(120);
        img_cursor.startAnimation(animation);

        // All three tabs are reset to grey before one is colored; an index outside 0–2 leaves them
        // all grey.
        restoreStyle();
        if (topTabPosition == 0) {
            setStyle(tv_title_scrollview1);
        } else if (topTabPosition == 1) {
            setStyle(tv_title_scrollview2);
        } else if (topTabPosition == 2) {
            setStyle(tv_title_scrollview3);
        }
    }


    /**
     * 恢复顶部tab栏未选择样式
     */
    private void restoreStyle() {
        tv_title_scrollview1.setTextColor(getResources().getColor(R.color.color_656566));
        tv_title_scrollview2.setTextColor(getResources().getColor(R.color.color_656566));
        tv_title_scrollview3.setTextColor(getResources().getColor(R.color.color_656566));
    }

    /**
     * 设置顶部tab栏选择样式
     */
    private void setStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.color_D4BF7A));
    }


    @Override
    public int getContentViewId() {
        // The layout set here must contain every id looked up in `findViews`.
        return R.layout.activity_loan_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending page-switch messages are dropped so that `setData` cannot run after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Dismissing the shared dialog on destroy prevents a dialog from outliving its activity.
        if (customDialog != null){
            customDialog.dismiss();
        }
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that creates it, which is the
     * main thread for activity fields, so `setData` runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // `what` carries the page index posted by `onPageSelected`.
            int curIndex = msg.what;
            setData(curIndex);
        }
    };

}
