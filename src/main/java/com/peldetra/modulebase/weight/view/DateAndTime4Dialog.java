/*
 * Builds a date-and-time picker for a dialog with four independent, non-looping wheels: a day list
 * starting at today, morning or afternoon, hours 0 to 11, and minutes in steps of 10. Construction
 * inflates the layout, binds the views, wires the buttons, then init fills every wheel once from
 * the current date. On finish, the four selected positions are combined into a "yyyy-MM-dd HH:mm"
 * string and passed to the callback under "date", and then the dialog is dismissed.
 */
package com.peldetra.modulebase.weight.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DateAndTime4Dialog extends RelativeLayout {

    protected Context context;
    protected View viewParent;

    private TextView txt_title;
    private View txt_cancel, txt_finish;
    private LoopView view_month_day, view_am_pm, view_hours, view_minute;

    /**
     * Only yearCur is read later. It is the year used when the first entry, today, is chosen.
     */
    private int yearCur, monthCur, dayCur;
    private String minYear = "";

    private ArrayList<String> arrayMonthAndDay = new ArrayList<>();
    private ArrayList<String> arrayAmOrPm = new ArrayList<>();
    private ArrayList<String> arrayHours = new ArrayList<>();
    private ArrayList<String> arrayMinute = new ArrayList<>();

    private Dialog mDialog;
    private OnObjectCallBack<Map<String, Object>> callBack;
    private String title;

    public DateAndTime4Dialog(Context context) {
        super(context);
        setContentView(context);
    }

    /**
     * Only this constructor sets the dialog, callback and title that the buttons and init rely on.
     */
    public DateAndTime4Dialog(Context context, Dialog mDialog, OnObjectCallBack<Map<String, Object>> callBack, String minYear, String title) {
        super(context);
        this.mDialog = mDialog;
        this.callBack = callBack;
        this.minYear = minYear;
        this.title = title;
        setContentView(context);
    }

    public DateAndTime4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public DateAndTime4Dialog(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        setContentView(context);
    }

    /**
     * The order matters: context is needed to inflate, and the views must be bound before the
     * listeners and init touch them.
     */
    protected void setContentView(Context context) {
        this.context = context;
        viewParent = LayoutInflater.from(context).inflate(
                getContentViewId(), null);
        addView(viewParent);
        findViews();
        widgetListener();
        init();
    }

    protected int getContentViewId() {
        return R.layout.view_dialog_wheel_date_and_time;
    }

    protected void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);

        view_month_day = findViewByIds(R.id.view_month_day);
        view_am_pm = findViewByIds(R.id.view_am_pm);
        view_hours = findViewByIds(R.id.view_hours);
        view_minute = findViewByIds(R.id.view_minute);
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
                int month_day = view_month_day.getSelectedItem();
                int am_pm = view_am_pm.getSelectedItem();
                int hours = view_hours.getSelectedItem();
                int minute = view_minute.getSelectedItem();

                Map<String, Object> map = new HashMap<>();
                try {
                    String strMonthDay;
                    // Index 0 is the "今天" label, so it is replaced with today's date in the same
                    // M月dd日 form the other entries use.
                    if (arrayMonthAndDay.get(month_day).equals("今天")) {
                        strMonthDay = DateUtil.getDate("M月dd日");
                    } else {
                        strMonthDay = arrayMonthAndDay.get(month_day);
                    }
                    String year = yearCur + "";
                    if (month_day > 0) {
                        // 列表中的日期可能已跨入下一年
                        year = DateUtil.formatTime(DateUtil.getDateAfter(DateUtil.getDate("yyyy-MM-dd"), month_day), "yyyy-MM-dd", "yyyy");
                    }
                    // The hour wheel holds 0 to 11. A morning choice uses it as is, and an
                    // afternoon choice adds 12. For example, afternoon 3 becomes 15 and afternoon
                    // 0 becomes 12.
                    if (am_pm == 0) {
                        String date = DateUtil.formatTime(year + "年" + strMonthDay + " " + arrayHours.get(hours) + ":" + arrayMinute.get(minute), "yyyy年M月dd日 HH:mm", "yyyy-MM-dd HH:mm");
                        map.put("date", date);
                        LogUtil.i("----->>>>> " + date);
                    } else {
                        String date = DateUtil.formatTime(year + "年" + strMonthDay + " " + (Integer.valueOf(arrayHours.get(hours)) + 12) + ":" + arrayMinute.get(minute), "yyyy年M月dd日 HH:mm", "yyyy-MM-dd HH:mm");
                        map.put("date", date);
                        LogUtil.i("----->>>>> " + date);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If parsing throws, the map is left empty, but the callback still runs and the
                // dialog still closes.
                callBack.onResult(map);
                mDialog.dismiss();
            }
        });

    }

    @SuppressWarnings("unchecked")
    protected void init() {
        Calendar mCalendar = Calendar.getInstance();
        yearCur = mCalendar.get(Calendar.YEAR);
        monthCur = mCalendar.get(Calendar.MONTH) + 1;
        dayCur = mCalendar.get(Calendar.DAY_OF_MONTH);

        // An empty or null title hides the header. A non-empty one shows it.
        if (TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.GONE);
        } else {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }

        String curDate = DateUtil.getDate("yyyy-MM-dd");

        // The day list has 366 entries: index 0 for today plus 365 following days, each formatted
        // as M月dd日. The finish handler relies on index i being i days after today.
        arrayMonthAndDay.add("今天");
        for (int i = 1; i <= 365; i++) {
            String afterDate = DateUtil.formatTime(DateUtil.getDateAfter(curDate, i), "yyyy-MM-dd", "M月dd日");
            arrayMonthAndDay.add(afterDate);
        }

        //设置不循环。无限循环属性和数据，必须设置否则会显示异常。
        view_month_day.setNotLoop();
        view_month_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_month_day.setItems(arrayMonthAndDay);
        view_month_day.setInitPosition(0);

        initAmOrPm();
        initHours();
        initMinute();
    }

    private void initAmOrPm() {
        arrayAmOrPm.add("上午");
        arrayAmOrPm.add("下午");

        //设置不循环。无限循环属性和数据，必须设置否则会显示异常。
        view_am_pm.setNotLoop();
        view_am_pm.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_am_pm.setItems(arrayAmOrPm);
        view_am_pm.setInitPosition(0);
    }

    private void initHours() {
        // Twelve hour entries, 0 to 11. Their position equals their value.
        for (int i = 0; i <= 11; i++) {
            arrayHours.add(i + "");
        }
        //设置不循环。无限循环属性和数据，必须设置否则会显示异常。
        view_hours.setNotLoop();
        view_hours.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_hours.setItems(arrayHours);
        view_hours.setInitPosition(0);
    }

    private void initMinute() {
        // Six minute entries: 0, 10, 20, 30, 40 and 50, so the result is always a multiple of ten
        // minutes.
        for (int i = 0; i <= 5; i++) {
            arrayMinute.add((i * 10) + "");
        }
        //设置不循环。无限循环属性和数据，必须设置否则会显示异常。
        view_minute.setNotLoop();
        view_minute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_minute.setItems(arrayMinute);
        view_minute.setInitPosition(0);
    }

    /**
     * If viewParent is null, this inflates a copy that is not attached to this layout.
     * setContentView assigns viewParent before calling findViews.
     */
    protected <T extends View> T findViewByIds(int id) {
        if (viewParent == null) {
            viewParent = View.inflate(context, getContentViewId(), null);
        }
        return viewParent.findViewById(id);
    }

    /**
     * Only the text changes. If init hid the title because none was given, it stays hidden after
     * this call.
     */
    public void setTitle(String title) {
        txt_title.setText(title);
    }
}
