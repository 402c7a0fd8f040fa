/*
 * Builds a province, city and district picker for a dialog from the application's shared tree of
 * DistrictBean objects, where each bean's getArrayList holds its children. Construction inflates
 * the layout, binds the views, wires the cancel and finish buttons, then init fills the province
 * wheel. A province change rebuilds the city list through initCity, which rebuilds the district
 * list through initDistrict. The three name lists are shared state that is cleared and refilled on
 * each cascade. On finish, the selected indices are clamped and the three names go to the callback
 * in a map, and then the dialog is dismissed.
 */
package com.peldetra.modulebase.weight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CityWheelView4Dialog extends RelativeLayout {

    protected Context context;
    protected View viewParent;

    private TextView txt_title;
    private View txt_cancel, txt_finish;
    private LoopView view_province, view_city, view_district;

    private ArrayList<DistrictBean> provinceBeanArrayList = new ArrayList<>();
    ArrayList<String> provinceNameList = new ArrayList<>();
    ArrayList<String> cityNameList = new ArrayList<>();
    ArrayList<String> districtNameList = new ArrayList<>();

    private CustomDialog mDialog;
    private OnObjectCallBack<Map<String, Object>> callBack;

    public CityWheelView4Dialog(Context context) {
        super(context);
        setContentView(context);
    }

    public CityWheelView4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public CityWheelView4Dialog(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        setContentView(context);
    }

    /**
     * Only this constructor sets the dialog, the callback and the data. The other constructors
     * leave provinceBeanArrayList empty, so init returns before filling any wheel.
     */
    public CityWheelView4Dialog(Context context, CustomDialog mDialog, OnObjectCallBack<Map<String, Object>> callBack) {
        super(context);
        this.mDialog = mDialog;
        this.callBack = callBack;
        // This must be assigned before setContentView, because init reads the list during
        // construction.
        provinceBeanArrayList = ModuleBaseApplication.getInstance().districtBeans;
        setContentView(context);
    }

    /**
     * The order matters: context is needed to inflate, and the view fields must be found before
     * widgetListener and init use them.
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
        return R.layout.view_dialog_wheel_time;
    }

    protected void findViews() {

        txt_title = findViewByIds(R.id.txt_title);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);

        view_province = findViewByIds(R.id.view_province);
        view_city = findViewByIds(R.id.view_city);
        view_district = findViewByIds(R.id.view_district);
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
                // Keys are put one level at a time, so a failure partway leaves a partial map. For
                // example, a province with no cities gives get(-1), which is caught, and the map
                // then holds only "province".
                Map<String, Object> map = new HashMap<>();
                try {
                    int iProvince = view_province.getSelectedItem();
                    int iCity = view_city.getSelectedItem();
                    int iDistrict = view_district.getSelectedItem();
                    // The wheel index can run past a list that shrank after a cascade. For
                    // example, index 7 over 5 provinces becomes 4.
                    if (iProvince >= provinceBeanArrayList.size()) {    //防止下标越界
                        iProvince = provinceBeanArrayList.size() - 1;
                    }

                    map.put("province", provinceBeanArrayList.get(iProvince).getName());

                    ArrayList<DistrictBean> cityBeanArrayList = provinceBeanArrayList.get(iProvince).getArrayList();
                    if (iCity >= cityBeanArrayList.size()) {    //防止下标越界
                        iCity = cityBeanArrayList.size() - 1;
                    }

                    map.put("city", cityBeanArrayList.get(iCity).getName());
                    ArrayList<DistrictBean> districtBeanArrayList = cityBeanArrayList.get(iCity).getArrayList();
                    if (iDistrict >= districtBeanArrayList.size()) {    //防止下标越界
                        iDistrict = districtBeanArrayList.size() - 1;
                    }

                    map.put("district", districtBeanArrayList.get(iDistrict).getName());

                    LogUtil.i("----->>>>> " + iProvince + ":" + iCity + ":" + iDistrict);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback runs even when the try block failed, so receivers must allow
                // missing keys.
                callBack.onResult(map);
                mDialog.dismiss();
            }
        });

    }

    @SuppressWarnings("unchecked")
    protected void init() {
        txt_title.setVisibility(View.GONE);

        // Null or empty data leaves all three wheels unfilled.
        if (provinceBeanArrayList == null || provinceBeanArrayList.size() <= 0) {
            return;
        }

        for (int i = 0; i < provinceBeanArrayList.size(); i++) {
            provinceNameList.add(provinceBeanArrayList.get(i).getName());
        }
        //设置不循环。无限循环属性和数据，必须设置否则会显示异常。
        view_province.setNotLoop();
        // Each province change refills the city wheel, and through initCity the district wheel as
        // well.
        view_province.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                LogUtil.i("onItemSelected " + provinceNameList.get(index)
                        + "-->>item " + index);
                initCity();
            }
        });
        // initCity reads the province wheel's selected index, so this wheel is filled and
        // positioned before the first cascade.
        view_province.setItems(provinceNameList);
        view_province.setInitPosition(0);

        initCity();
        initDistrict();


    }

    /**
     * 实例化市
     */
    private void initCity() {
        if (provinceNameList.size() <= 0) {
            return;
        }
        cityNameList.clear();
        // The index is used without a bounds check, so it must fall within provinceBeanArrayList.
        int iProvince = view_province.getSelectedItem();
        for (int i = 0; i < provinceBeanArrayList.get(iProvince).getArrayList().size(); i++) {
            cityNameList.add(provinceBeanArrayList.get(iProvince).getArrayList().get(i).getName());
        }
        // A province without cities empties the city and district wheels, and initDistrict is not
        // called on this path.
        if (cityNameList.size() <= 0) {
            view_city.setItems(null);
            districtNameList.clear();
            view_district.setItems(null);
            return;
        }
        view_city.setNotLoop();
        // A fresh listener is set on every rebuild. It closes over the shared cityNameList, which
        // the next rebuild refills in place.
        view_city.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A stale index resets the wheel, but initDistrict still runs and clamps the city
                // index itself.
                if (index >= cityNameList.size()) {
                    view_city.setCurrentPosition(0);// 防止处理早就和数据未刷新导致数组下标越界
                }
                LogUtil.i("onItemSelected " + "-->>item " + index);
                initDistrict();
            }
        });
        view_city.setItems(cityNameList);
        view_city.setInitPosition(0);
        // Resetting to the first city means initDistrict builds districts for that city and not
        // for a position left over from the previous province.
        view_city.setCurrentPosition(0);
        initDistrict();
    }

    /**
     * 实例化区
     */
    private void initDistrict() {
        if (cityNameList.size() <= 0) {
            return;
        }

        districtNameList.clear();
        int iProvince = view_province.getSelectedItem();
        int iCity = view_city.getSelectedItem();

        // A stale city index falls back to 0 rather than to the last city, unlike the finish
        // handler. For example, index 5 with 3 cities becomes 0.
        if (iCity >= provinceBeanArrayList.get(iProvince).getArrayList().size()) {
            iCity = 0;
        }

        for (int i = 0; i < provinceBeanArrayList.get(iProvince).getArrayList().get(iCity).getArrayList().size(); i++) {
            districtNameList.add(provinceBeanArrayList.get(iProvince).getArrayList().get(iCity).getArrayList().get(i).getName());
        }
        // A city with no districts empties the district wheel and returns, so the listener below
        // is not reinstalled.
        if (districtNameList.size() <= 0) {
            view_district.setItems(null);
            return;
        }
        view_district.setNotLoop();
        view_district.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Returning here keeps the log line from reading past the end of the list.
                if (index >= districtNameList.size()) {
                    view_district.setCurrentPosition(0);// 防止处理早就和数据未刷新导致数组下标越界
                    return;
                }
                LogUtil.i("onItemSelected " + districtNameList.get(index)
                        + "-->>item " + index);
            }
        });
        view_district.setItems(districtNameList);
        view_district.setInitPosition(0);
        view_district.setCurrentPosition(0);

    }

    /**
     * The return type is inferred at each call site. The fallback inflation only runs if
     * viewParent is still null, and it produces a view that is not added to this layout.
     */
    protected <T extends View> T findViewByIds(int id) {
        if (viewParent == null) {
            viewParent = View.inflate(context, getContentViewId(), null);
        }
        return viewParent.findViewById(id);
    }
}
