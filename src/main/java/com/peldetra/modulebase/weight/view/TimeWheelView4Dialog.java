/*
 * A year, month and day wheel picker for use inside a Dialog. setContentView inflates the layout,
 * binds the views, wires the buttons and then calls init. init builds the year list from minYear
 * (1970 if empty) up to 2099 and selects the current year. initMonth and initDay then rebuild the
 * month and day lists whenever the wheel above them changes. Finish concatenates the three
 * selected labels into the "date" entry of a map, passes it to callBack and dismisses mDialog.
 * Tapping the end-date label sends that label's text instead. Only the six-argument constructor
 * supplies mDialog and callBack, and setCallBack can replace the callback later.
 */
package com.peldetra.modulebase.weight.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 滚轮选择器 验证
 */
public class TimeWheelView4Dialog extends RelativeLayout {

    /**
     * Root of the inflated layout; findViewByIds searches inside it and inflates it first if it is
     * still null.
     */
    protected View viewParent;
    private View txt_cancel, txt_finish;
    private TextView txt_title_dia, txt_end_data, txt_start_data;
    private LinearLayout linear_long_term;
    private Dialog mDialog;
    protected Context context;

    /**
     * Fixed to 2099 in init, not read from the calendar, and it bounds the last year in arrayYear.
     */
    private int yearCur; // 最大年
    /**
     * monthCur is 1-based and dayCur is today's day; together they cap the month and day lists of
     * the final year and choose the initial wheel positions.
     */
    private int monthCur; // 当前月
    private int dayCur; // 当前日
    /**
     * Parsed with Integer.parseInt in init, so a non-empty value must be numeric; empty falls back
     * to 1970.
     */
    private String minYear = "";

    private LoopView view_year, view_month, view_day;
    /**
     * Each holds the list size at the moment the current year, month or day was appended, so size
     * - 1 is that entry's index; a value never reached stays at its previous count.
     */
    private int yearSize = 0;
    private int monthSize = 0;
    private int daySize = 0;
    private ArrayList<String> arrayYear = new ArrayList<>();
    private ArrayList<String> arrayMonth = new ArrayList<>();
    private ArrayList<String> arrayDay = new ArrayList<>();

    private OnObjectCallBack<Map<String, Object>> callBack;

    private String title;
    /**
     * Shows the long-term row (linear_long_term) when true and hides it when false.
     */
    private boolean isFlag; // 是否需要添加长期

    public TimeWheelView4Dialog(Context context) {
        super(context);
        setContentView(context);
    }

    /**
     * The fields are assigned before setContentView because findViews and init read isFlag, title
     * and minYear during it.
     */
    public TimeWheelView4Dialog(Context context, Dialog mDialog, OnObjectCallBack<Map<String, Object>> callBack, String minYear, String title, boolean isFlag) {
        super(context);
        this.mDialog = mDialog;
        this.callBack = callBack;
        this.minYear = minYear;
        this.title = title;
        this.isFlag = isFlag;
        setContentView(context);
    }

    public TimeWheelView4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public TimeWheelView4Dialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }


    /**
     * The order matters: the views must be found before listeners are attached and before init
     * fills the wheels.
     */
    protected void setContentView(Context context) {
        this.context = context;
        viewParent = LayoutInflater.from(context).inflate(getContentViewId(), null);
        addView(viewParent);
        findViews();
        widgetListener();
        init();
    }

    protected int getContentViewId() {
        return R.layout.view_dialog_wheel_time;
    }

    protected void findViews() {
        txt_title_dia = findViewByIds(R.id.txt_title_dia);
        linear_long_term = findViewByIds(R.id.linear_long_term);
        txt_end_data = findViewByIds(R.id.txt_end_data);
        txt_start_data = findViewByIds(R.id.txt_start_data);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);
        view_year = findViewByIds(R.id.view_province);
        view_month = findViewByIds(R.id.view_city);
        view_day = findViewByIds(R.id.view_district);

        linear_long_term.setVisibility(isFlag ? VISIBLE : GONE);
        // The start label shows the stored REAL_NAME_DATA value, or "1900" when SPUtils has none.
        String realNameData = SPUtils.getString(context, ConstantKey.REAL_NAME_DATA, "1900");
        txt_start_data.setText(realNameData);

    }

    protected void widgetListener() {
        txt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        txt_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // These positions index the lists last rebuilt by initMonth and initDay, so they
                // match what the wheels show.
                int position_year = view_year.getSelectedItem();
                int position_month = view_month.getSelectedItem();
                int position_day = view_day.getSelectedItem();

                Map<String, Object> hashMap = new HashMap<>();
                String selectedDate = "";
                // Labels keep their suffixes, so year 2024, month 3 and day 5 give "2024年03月05日".
                selectedDate = arrayYear.get(position_year) + arrayMonth.get(position_month) + arrayDay.get(position_day);
                hashMap.put("date", selectedDate);
                LogUtil.i("----->>>>> " + selectedDate);
                callBack.onResult(hashMap);
                mDialog.dismiss();
            }
        });

        // Reports the label's current text as the date, bypassing the wheels entirely.
        txt_end_data.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("date", txt_end_data.getText().toString());
                callBack.onResult(hashMap);
                mDialog.dismiss();
            }
        });
    }

    protected void init() {
        Calendar calendar = Calendar.getInstance();
        yearCur = 2099;
        // Calendar.MONTH is zero-based, so 1 is added to match the "01月".."12月" labels.
        monthCur = calendar.get(Calendar.MONTH) + 1;
        dayCur = calendar.get(Calendar.DAY_OF_MONTH);

        if (TextUtils.isEmpty(title)) {
            txt_title_dia.setVisibility(GONE);
        } else {
            txt_title_dia.setVisibility(VISIBLE);
            txt_title_dia.setText(title);
        }

        //年的最小值
        int minmun_year = 1970;
        // A non-numeric minYear throws NumberFormatException here.
        if (!TextUtils.isEmpty(minYear)) {
            minmun_year = Integer.parseInt(minYear);
        }

        //添加 年数值
        arrayYear.add(minmun_year + "年");

        // x年之后
        for (int i = 1; i <= yearCur - minmun_year; i++) {
            // With minYear 2000 the list runs 2000年 to 2099年, 100 entries; if the current year is
            // 2024 it is appended at index 24, so yearSize is 25.
            arrayYear.add((minmun_year + i) + "年");
            if (minmun_year + i == calendar.get(Calendar.YEAR)) {
                yearSize = arrayYear.size();
            }
        }

        //年
        view_year.setNotLoop();
        view_year.setListener(new OnItemSelectedListener() {
            public void onItemSelected(int index) {
                //把_year的变化 交给 _month去处理
                initMonth(false);
            }
        });
        view_year.setItems(arrayYear);
        // Starts on the current year; initMonth(true) follows and reads this init position.
        view_year.setInitPosition(yearSize - 1);

        //第一次初始化 按照当前年月日实时显示
        initMonth(true);
    }

    /**
     * When isInit is true it reads the wheels' init positions rather than their selected items,
     * then rebuilds arrayMonth and hands off to initDay.
     */
    private void initMonth(boolean isInit) {

        int position_year = view_year.getSelectedItem();
        if (isInit) {
            position_year = view_year.getInitPosition();
        }

        arrayMonth.clear();

        //判断是否是最大年
        int maxMonth = 12;
        // Only the last year in the list (2099) is limited to months up to monthCur; every other
        // year gets 12.
        if (position_year == arrayYear.size() - 1) {
            maxMonth = monthCur;
        }

        //一年之内
        for (int i = 1; i <= maxMonth; i++) {
            if (i < 10) {
                arrayMonth.add("0" + i + "月");
            } else {
                arrayMonth.add(i + "月");
            }
            if (i == monthCur) {
                monthSize = arrayMonth.size();
            }
        }

        //月
        view_month.setNotLoop();
        view_month.setListener(new OnItemSelectedListener() {
            public void onItemSelected(int index) {
                //把_month的变化 交给 _day去处理
                initDay(false);
            }
        });
        view_month.setItems(arrayMonth);

        if (isInit) {
            view_month.setInitPosition(monthSize - 1);
        } else {
            // After a year change the month list can shrink, so a selection past its end is moved
            // to the last month.
            if (view_month.getSelectedItem() >= arrayMonth.size())
                view_month.setCurrentPosition(arrayMonth.size() - 1);
        }

        //day关联month  是否是第一次进入
        initDay(isInit);
    }

    /**
     * Rebuilds arrayDay for the chosen year and month, using the init positions when isInit is
     * true.
     */
    private void initDay(boolean isInit) {

        int position_year = view_year.getSelectedItem();
        int position_month = view_month.getSelectedItem();
        if (isInit) {
            position_year = view_year.getInitPosition();
            position_month = view_month.getInitPosition();
        }

        arrayDay.clear();
        int maxDay;

        // 判断大小月及是否闰年,用来确定"日"的数据
        if (position_year == arrayYear.size() - 1 && position_month >= (arrayMonth.size() - 1)) {
            maxDay = dayCur;
        } else {
            Calendar c = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                //月份超出 只能用最大值赋值了(如果月份超出月份 默认会 +1 按照操作日期就不对了)
                String strDate = position_year >= arrayYear.size() ? (arrayYear.get(arrayYear.size() - 1).replace("年", "") + "-") : arrayYear.get(position_year).replace("年", "") + "-";
                strDate = position_month >= arrayMonth.size() ? strDate + ((arrayMonth.get(arrayMonth.size() - 1)).replace("月", "") + "-1") : strDate + (arrayMonth.get(position_month)).replace("月", "") + "-1";
                Date date = sdf.parse(strDate);
                c.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //得到当前选择月的最大"日"数
            maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        for (int i = 1; i <= maxDay; i++) {
            if (i < 10) {
                arrayDay.add("0" + i + "日");
            } else {
                arrayDay.add(i + "日");
            }
            if (i == dayCur) {
                daySize = arrayDay.size();
            }
        }

        view_day.setNotLoop();
        // Day changes need no follow-up, so the listener does nothing.
        view_day.setListener(new OnItemSelectedListener() {
            public void onItemSelected(int index) {
            }
        });
        view_day.setItems(arrayDay);

        if (isInit) {
            view_day.setInitPosition(daySize - 1);
        } else {
            // Clamps the day when the list shrinks, for example from day 31 into a 30-day month,
            // which moves it to 30.
            if (view_day.getSelectedItem() >= arrayDay.size()) {
                view_day.setCurrentPosition(arrayDay.size() - 1);
            }
        }
    }

    /**
     * Inflates the layout on demand if viewParent is still null, then looks up the id inside it.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIds(int id) {
        if (viewParent == null) {
            viewParent = View.inflate(context, getContentViewId(), null);
        }
        return viewParent.findViewById(id);
    }

    /**
     * Applies the same empty check as init: an empty title hides the title view.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            txt_title_dia.setVisibility(GONE);
        } else {
            txt_title_dia.setVisibility(VISIBLE);
            txt_title_dia.setText(title);
        }
    }

    public void setCallBack(OnObjectCallBack<Map<String, Object>> callBack) {
        this.callBack = callBack;
    }
}
