/*
 * Shows a loan product's details with a loan-amount seek bar, a term picker and a repayment-type
 * picker, and recomputes the monthly payment and total interest whenever any of these change.
 * initViewData fills the rate, the amount range and the seek bar from one bean, then calls
 * calculateFee. calculateFee reads its inputs back from the displayed TextViews, so those texts
 * are the state shared by the pickers, the seek bar and the fee calculation. The term and
 * repayment-type pickers share one CustomDialog and one LoanPeriodView4Dialog, swapping its
 * callback, title and items on each use. Tapping the schedule button forwards the same displayed
 * values to RepaymentPlanActivity.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.RepaymentPlanActivity;
import com.fenriza.consumer.activity.matching.LoanDetailActivity;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.utils.LoanUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 借款详情视图
 */
public class LoanDetailServiceView extends BaseViewGroup {

    /**
     * Its checked button decides which fixed tip text appears in txt_service_tips.
     */
    private RadioGroup radiogroup;
    private TextView txt_service_tips;
    private TextView txt_loan_amount;
    /**
     * Written only by calculateFee, formatted to two decimals.
     */
    private TextView txt_loan_repayment_money;
    private TextView txt_loan_interest_money;
    private Button btn_repayment_schedule;  //  还款计划按钮
    private TextView txt_loan_year;
    private TextView txt_repayment_type;
    private TextView txt_month_rate;
    private TextView loanFrom;
    private TextView loanTo;
    private LinearLayout linearSeekBar;
    private Button btn_contact;
    /**
     * Rebuilt on every seekBar call; any previous instance is removed from linearSeekBar first.
     */
    private IndicatorSeekBar seekBar;
    /**
     * Created lazily by whichever picker opens first, then shared by both pickers.
     */
    private CustomDialog customDialog;
    /**
     * Shared picker content for both the term and the repayment-type dialogs; its callback is
     * overwritten on each opening.
     */
    private LoanPeriodView4Dialog contentView;

    public LoanDetailServiceView(Context context) {
        super(context);
    }

    public LoanDetailServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanDetailServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_loan_detail_service;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(View view) {
        // Gives the inflated layout full width and the height of its own content inside this view
        // group.
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void findViews() {
        radiogroup = findViewByIds(R.id.radiogroup);
        loanFrom = findViewByIds(R.id.loan_from);
        loanTo = findViewByIds(R.id.loan_to);
        linearSeekBar = findViewByIds(R.id.linear_seekBar);

        txt_service_tips = findViewByIds(R.id.txt_service_tips);
        txt_loan_amount = findViewByIds(R.id.txt_loan_amount);
        txt_loan_repayment_money = findViewByIds(R.id.txt_loan_repayment_money);
        txt_loan_interest_money = findViewByIds(R.id.txt_loan_interest_money);
        txt_loan_year = findViewByIds(R.id.txt_loan_year);
        txt_repayment_type = findViewByIds(R.id.txt_repayment_type);
        txt_month_rate = findViewByIds(R.id.txt_month_rate);
        btn_repayment_schedule = findViewByIds(R.id.btn_repayment_schedule);
        btn_contact = findViewByIds(R.id.btn_contact);
    }

    @Override
    protected void widgetListener() {
        // Each of the four radio ids swaps in a fixed tip string; any other id leaves the current
        // tip unchanged.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_btn_info) {
                    txt_service_tips.setText("拒绝信息不对称，保证产品无猫腻");
                } else if (checkedId == R.id.radio_btn_fee) {
                    txt_service_tips.setText("拒绝黑中介，收费标准公开、透明");

                } else if (checkedId == R.id.radio_btn_service) {
                    txt_service_tips.setText("星桥匹配专业经理人，保证服务进度全程可监控");

                } else if (checkedId == R.id.radio_btn_safe) {
                    txt_service_tips.setText("拒绝信息泄漏，坚决保护用户个人隐私");

                }
            }
        });
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that OtherUtils judges too quick are ignored, so a double tap cannot open
                // two dialogs or start the activity twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.txt_loan_year:
                        showSelectPeriod();
                        break;

                    case R.id.txt_repayment_type:
                        showSelectRepaymentType();
                        break;

                    case R.id.btn_repayment_schedule:
                        Bundle bundle = new Bundle();
                        String type = txt_repayment_type.getText().toString();
                        // The unit suffix and the % sign are stripped the same way calculateFee
                        // strips them, so a term shown as "12个月" is passed as "12".
                        String period = txt_loan_year.getText().toString().replace("个月", "");
                        String amount = txt_loan_amount.getText().toString();
                        String rate = txt_month_rate.getText().toString().replace("%", "");
                        bundle.putString("type", type);
                        bundle.putString("period", period);
                        bundle.putString("amount", amount);
                        bundle.putString("rate", rate);
                        IntentUtil.gotoActivity(context, RepaymentPlanActivity.class, bundle);
                        break;

                    case R.id.btn_contact:
                        // Chat is reachable only when this view is hosted by LoanDetailActivity;
                        // in any other context the tap does nothing.
                        if (context instanceof LoanDetailActivity) {
                            ((LoanDetailActivity) context).gotoChat();
                        }
                        break;
                }
            }
        };
        txt_loan_year.setOnClickListener(onClickListener);
        txt_repayment_type.setOnClickListener(onClickListener);
        btn_repayment_schedule.setOnClickListener(onClickListener);
        btn_contact.setOnClickListener(onClickListener);
    }

    /**
     * 初始化页面数据
     *
     * @param list  数据
     * @param index 位置
     */
    public void initViewData(ArrayList<LoanDetailBean> list, int index) {
        // index must be a valid position in list, otherwise get throws IndexOutOfBoundsException.
        LoanDetailBean data = list.get(index);
        // The upper interest rate is shown with a % suffix, which calculateFee and the schedule
        // button remove before parsing.
        txt_month_rate.setText(data.getInterestRateTo() + "%");

        Long loanFromLong = 0L;
        if (Integer.valueOf(data.getLoanFrom()) >= 10000) {
            String loanFromStr = new BigDecimal(data.getLoanFrom()).stripTrailingZeros().toPlainString();
            loanFromLong = Integer.valueOf(loanFromStr)/10000L;
        } else {
            loanFromLong = Long.valueOf(data.getLoanFrom());
        }

        Long loanToLong = 0L;
        if (Integer.valueOf(data.getLoanTo()) >= 10000) {
            String loanToStr = new BigDecimal(data.getLoanTo()).stripTrailingZeros().toPlainString();
            loanToLong = Integer.valueOf(loanToStr)/10000L;
        } else {
            loanToLong = Long.valueOf(data.getLoanTo());
        }

        // The amount starts at the lower bound, matching the seek bar minimum, so the first fee
        // calculation uses the smallest loan.
        txt_loan_amount.setText(data.getLoanFrom());
        loanFrom.setText(data.getLoanFrom());

        loanTo.setText(data.getLoanTo());
        // Both bounds must parse as numbers, because Float.valueOf throws NumberFormatException
        // otherwise.
        seekBar(Float.valueOf(data.getLoanFrom()), Float.valueOf(data.getLoanTo()));

        // Fills the payment and interest fields straight away instead of waiting for the first
        // user change.
        calculateFee();
    }

    /**
     * 弹出选择还款期限
     */
    private void showSelectPeriod() {
        // A fresh list is built on each call because setDataList keeps the list reference it is
        // given.
        ArrayList<String> managementList = new ArrayList<>();
        if (customDialog == null) {
            customDialog = new CustomDialog(context);
        }
        managementList.add("6个月");
        managementList.add("12个月");
        managementList.add("24个月");
        managementList.add("36个月");
        managementList.add("48个月");
        managementList.add("60个月");
        managementList.add("72个月");

        if (contentView == null) {
            contentView = new LoanPeriodView4Dialog(context, customDialog);
        }
        // The callback is replaced on every opening because the picker view is shared with
        // showSelectRepaymentType; an empty selection leaves the term unchanged.
        contentView.setCallBack(new OnObjectCallBack<String>() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    txt_loan_year.setText(data);
                    calculateFee();
                }
            }
        });
        contentView.setTitle("选择贷款年限");
        // The position must be set before setDataList, which reads it as the wheel's start index;
        // 0 opens the wheel on "6个月".
        contentView.setPosition(0);
        contentView.setDataList(managementList);
        customDialog.createDialog(contentView, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    private void seekBar(float start, float end) {
        Drawable thumb = ContextCompat.getDrawable(context, R.drawable.shape_seekbar_point);
        // Removing the old bar keeps exactly one seek bar in linearSeekBar when initViewData runs
        // again for another product.
        if (seekBar != null) {
            linearSeekBar.removeView(seekBar);
        }
        // min and max are the bean's loan bounds, so dragging covers the product's allowed range.
        seekBar = IndicatorSeekBar.with(getContext())
                .min(start)
                .max(end)
                .onlyThumbDraggable(false)
                .showIndicatorType(0)    // 指示器类型
                .thumbDrawable(thumb).trackProgressColor(context.getResources().getColor(R.color.font_gold))
                .trackProgressSize(8)
                .trackBackgroundColor(context.getResources().getColor(R.color.color_EDEDF0)).trackBackgroundSize(8)
                .onlyThumbDraggable(false).build();
        // The padding values are in pixels, as View.setPadding takes.
        seekBar.setPadding(17, 5, 17, 5);
        linearSeekBar.addView(seekBar);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The progress value is written as the amount text because calculateFee reads the
                // amount from that TextView, so each drag step recomputes with the new amount.
                txt_loan_amount.setText("" + seekParams.progress);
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
     * 弹出还款方式选择
     */
    private void showSelectRepaymentType() {
        // Uses the same shared dialog and picker as showSelectPeriod; only the items, the title
        // and the callback differ.
        ArrayList<String> managementList = new ArrayList<>();
        if (customDialog == null) {
            customDialog = new CustomDialog(context);
        }
        managementList.add("等额本息");
        managementList.add("等额本金");
        if (contentView == null) {
            contentView = new LoanPeriodView4Dialog(context, customDialog);
        }
        // Any non-empty choice other than 等额本息 makes calculateFee take its else branch.
        contentView.setCallBack(new OnObjectCallBack<String>() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    txt_repayment_type.setText(data);
                    calculateFee();
                }
            }
        });
        contentView.setTitle("选择还款方式");
        contentView.setPosition(0);
        contentView.setDataList(managementList);
        customDialog.createDialog(contentView, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    /**
     * 计算费用
     */
    private void calculateFee() {
        // The pattern has no digit before the point, so 0.5 prints as ".50" and 1234.5 prints as
        // "1234.50".
        DecimalFormat df = new DecimalFormat("#.00");  // 保留两位小数
        // Every input comes from displayed text, so the term must be a number followed by 个月 and
        // the rate a number followed by %; Double.valueOf throws on anything else, for example an
        // empty term.
        String type = txt_repayment_type.getText().toString();
        String months = txt_loan_year.getText().toString().replace("个月", "");
        String amount = txt_loan_amount.getText().toString();
        String rate = txt_month_rate.getText().toString().replace("%", "");
        // Only the exact text 等额本息 selects this branch; every other value, including an empty one,
        // falls through to the else branch.
        if ("等额本息".equals(type)) {
            double total = LoanUtils.getTotal(amount);
            double lr = LoanUtils.getRate(rate);
            double qs = Double.valueOf(months);
            // 总利息
            double zlx = LoanUtils.getBxInterface(total, lr, qs, "zlx", 0);
            // 每月还款金额
            double bx = LoanUtils.getBxInterface(total, lr, qs, "yue", 0);
            txt_loan_repayment_money.setText(df.format(bx));
            txt_loan_interest_money.setText(df.format(zlx));
        } else {
            // The parsing matches the other branch; the LoanUtils calls differ only in the
            // selector string and the last argument.
            double total = LoanUtils.getTotal(amount);
            double lr = LoanUtils.getRate(rate);
            double qs = Double.valueOf(months);
            // 还款利息
            double lx = LoanUtils.getBjInterface(total, lr, qs, "lx", 0.0);
            // 还款本金
            double bj = LoanUtils.getBjInterface(total, lr, qs, "bj", 0.0);
            // 总计利息
            double zlx = LoanUtils.getBjInterface(total, lr, qs, "zlx", bj + 0.0);
            // The shown monthly payment is the sum of the principal and interest returned by the
            // two calls above.
            txt_loan_repayment_money.setText(df.format(bj + lx));
            txt_loan_interest_money.setText(df.format(zlx));
        }
    }


}
