/*
 * Lets the user pick a city and hands it back to the caller through setResult as cityCode,
 * areaName and, in mode "1", address extras. init reads the mode from the "flag" extra, requests
 * the opened-city list for a three-column grid and starts a single device location, whose callback
 * fills locationCityBean and the current-city label. Tapping the label returns the located city.
 * Tapping a grid item either returns that city at once or, when flag is "1", opens a bottom popup
 * that loads the city's districts and asks for a district and a detailed address before returning.
 * The areaName field carries the popup's district choice to its confirm button, and onDestroy
 * dismisses the popup and releases the location client.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ChoiceOpenCityAdapter;
import com.fenriza.consumer.adapter.ChoicePopubAdapter;
import com.fenriza.consumer.bean.ChoiceOpenCityBean;
import com.fenriza.consumer.widget.GridSpacingItemDecoration;

import java.util.HashMap;

/**
 * 选择城市
 */
public class ChoiceCityActivity extends BaseActivity {

    private TitleView title_view;
    private TextView txt_current_city;
    private RecyclerView recycler;

    /**
     * Grid adapter for opened cities; its data comes from the selectActivationCity response, and
     * it is attached to recycler only when that response succeeds.
     */
    private ChoiceOpenCityAdapter mOpenAdapter;
    /**
     * Mode taken from the "flag" extra. "1" means the caller also wants a detailed address, so
     * item taps open the district popup instead of returning at once. With no extras it stays
     * null, which selects the direct-return branches.
     */
    private String flag;
    /**
     * Created empty in init; its address, areaName and cityCode are set only by mLocationListener
     * on a successful fix, and the current-city click reads whatever they hold at that moment.
     */
    private ChoiceOpenCityBean.ListOpenCityBean locationCityBean;// 定位到的城市
    /**
     * District picked in the popup. It is reset to empty each time the popup opens, so confirm is
     * refused until a district row is tapped in that popup.
     */
    private String areaName;
    /**
     * Held as a field so the popup's own listeners and onDestroy can dismiss it; each
     * showPopupView call replaces it with a new instance.
     */
    private PopupWindow popupWindow;
    /**
     * Created and started in initMap, then stopped and destroyed in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected void findViews() {
        mOpenAdapter = new ChoiceOpenCityAdapter();
        title_view = findViewByIds(R.id.title_view);
        txt_current_city = findViewByIds(R.id.txt_current_city);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choice_city;
    }

    @Override
    protected void init(Bundle extras) {
        if (null != extras) {
            flag = extras.getString("flag");
        }

        locationCityBean = new ChoiceOpenCityBean.ListOpenCityBean();
        // Cached location, used only so the adapter can mark the already known city name; when it
        // is absent the adapter gets no current name.
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();// 已缓存的定位信息
        if (null != locationBean) {
            mOpenAdapter.setCurrCityName(locationBean.getCityName());
        }

        mOpenAdapter.setType(flag);
        // 初始化列表
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        // The first argument, 3, matches the GridLayoutManager span count; 20 is the spacing and
        // false leaves out edge spacing.
        recycler.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        // 获取开通城市列表
        selectActivationCity();

        // The location starts right after the list request is sent. Both finish on their own, so
        // the grid and the current-city label can update in either order.
        initMap();
    }

    @Override
    protected void widgetListener() {
        title_view.setLeftBtnImg();

        txt_current_city.setOnClickListener(new View.OnClickListener() {  // 点击当前所在城市
            @Override
            public void onClick(View v) {
                // Mode "1" returns the located city with an empty areaName and the located street
                // plus area name as address. Other modes send the located city name as areaName
                // and set no address extra.
                if ("1".equals(flag)) {
                    Intent intent = new Intent();
                    intent.putExtra("cityCode", locationCityBean.getCityCode());
                    intent.putExtra("areaName", "");
                    intent.putExtra("address", locationCityBean.getAddress());
                    setResult(RESULT_OK, intent);
                    IntentUtil.finish(activity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cityCode", locationCityBean.getCityCode());
                    intent.putExtra("areaName", locationCityBean.getAreaName());
                    setResult(RESULT_OK, intent);
                    IntentUtil.finish(activity);
                }
            }
        });
        mOpenAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChoiceOpenCityBean.ListOpenCityBean bean = mOpenAdapter.getItem(position);
                // Mode "1" needs a district and an address, so the popup opens. Any other mode
                // returns the tapped city's code and areaName and finishes at once.
                if ("1".equals(flag)) {

                    // The popup is anchored to the tapped view and the window is dimmed; the
                    // popup's dismiss listener calls lightOn to restore it.
                    showPopupView(view, bean);

                    lightOff();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cityCode", bean.getCityCode());
                    intent.putExtra("areaName", bean.getAreaName());
                    setResult(RESULT_OK, intent);
                    IntentUtil.finish(activity);
                }
            }
        });
    }

    private void showPopupView(View parent, ChoiceOpenCityBean.ListOpenCityBean bean) {
        // Clears a district left from an earlier popup so confirm needs a fresh choice.
        areaName = "";
        // 设置PopupWindow显示效果
        View view = View.inflate(activity, R.layout.popub_choice_city, null);
        TextView txt_cancel = view.findViewById(R.id.txt_cancel);
        TextView txt_confirm = view.findViewById(R.id.txt_confirm);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        EditText edit_address = view.findViewById(R.id.edit_address);
        TextView txt_count = view.findViewById(R.id.txt_count);

        // Full width and content height; showAtLocation below places it at the bottom centre of
        // the window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        // With a background set, focus and outside touches enabled, a tap outside dismisses the
        // popup, which fires onDismiss and so lightOn.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 初始化列表
        ChoicePopubAdapter mAdapter = new ChoicePopubAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // 设置动画效果
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        // The content starts one full view height below its place (Y from 1 to 0, relative to
        // itself) and slides up over 200 ms, speeding up as it goes.
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(200);

        // The district request gets this popup's recycler and adapter; the adapter is attached
        // only when the response arrives, so the list is empty until then.
        getRegionByCityCode(bean.getCityCode(), recycler, mAdapter);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss already triggers onDismiss and lightOn; the second lightOn only sets
                // alpha to 1 again.
                popupWindow.dismiss();
                lightOn();
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A district and a non-empty address are both required; when either is missing a
                // toast is shown and the popup stays open.
                if (TextUtils.isEmpty(areaName)) {
                    ToastUtil.showToast(activity, "请选择区");
                    return;
                }
                if (TextUtils.isEmpty(edit_address.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入详细地址");
                    return;
                }
                // Returns the tapped city's code with the chosen district and the typed address;
                // the activity is finished before the popup is dismissed.
                Intent intent = new Intent();
                intent.putExtra("cityCode", bean.getCityCode());
                intent.putExtra("areaName", areaName);
                intent.putExtra("address", edit_address.getText().toString());
                setResult(RESULT_OK, intent);
                IntentUtil.finish(activity);

                popupWindow.dismiss();
                lightOn();
            }
        });

        edit_address.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length out of 100, e.g. 37 characters give "37/100". This
                // listener only updates the counter and does not cap the text.
                int length = editable.toString().length();
                txt_count.setText(length + "/100");
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChoiceOpenCityBean.ListOpenCityBean openCityBean = mAdapter.getItem(position);
                // Saves the district for confirm, then passes the selected position to the adapter
                // and redraws every row against it.
                areaName = openCityBean.getAreaName();
                mAdapter.setCurrPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        // 设置好参数之后再show
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The slide-in starts on the content view after showAtLocation, so it plays inside the
        // popup already on screen.
        view.startAnimation(translateAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed is dismissed here.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * 获取开通城市列表
     */
    private void selectActivationCity() {
        showProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends addAllCityByPy as false; the response's open-city list fills the grid.
        map.put("addAllCityByPy", false);
        RequestUtil.getInstance().get(ConfigServer.SELECT_ACTIVATION_CITY, map, new HttpRequestCallBack(ChoiceOpenCityBean.class) {
            @Override
            public void onSuccess(Object data, String msg) {
                ChoiceOpenCityBean bean = (ChoiceOpenCityBean) data;
                // setNewData replaces the list and only then is the adapter attached, so the grid
                // stays empty until the first success. A failure only toasts the code and message.
                mOpenAdapter.setNewData(bean.getListOpenCity());
                recycler.setAdapter(mOpenAdapter);
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast("code:" + code + "msg:" + msg);
            }
        });
    }

    /**
     * 根据城市查找对应的所有区
     */
    private void getRegionByCityCode(String cityCode, final RecyclerView recycler, final ChoicePopubAdapter mAdapter) {
        showProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The districts arrive in the same ChoiceOpenCityBean shape as cities; each row's areaName
        // is what the popup returns.
        map.put("cityCode", cityCode);
        RequestUtil.getInstance().get(ConfigServer.GET_REGION_BY_CITY_CODE, map, new HttpRequestCallBack(ChoiceOpenCityBean.class) {
            @Override
            public void onSuccess(Object data, String msg) {
                ChoiceOpenCityBean bean = (ChoiceOpenCityBean) data;
                mAdapter.setNewData(bean.getListOpenCity());
                recycler.setAdapter(mAdapter);
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast("code:" + code + "msg:" + msg);
            }
        });
    }

    /**
     * 变暗
     */
    private void lightOff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An alpha of 0.3 dims the whole activity window while the popup is up; lightOn sets it
        // back to 1.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * 变亮
     */
    private void lightOn() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    // ====================== 地图定位 ============================= //
    private void initMap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(activity);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化LocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式,Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //主动扫描WiFi
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms，最低1000ms
        mLocationOption.setInterval(60*60*1000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 地图定位监听
     */
    private AMapLocationListener mLocationListener = location -> {
        // A null location is ignored. Error code 0 means success: locationCityBean and the label
        // are filled and every field is logged. Any other code only logs the code and its message.
        if (null != location) {
            if (location.getErrorCode() == 0) {// 定位成功回调信息，设置相关消息
                // Street and area name are joined without a separator, e.g. "North Road" and "City
                // Plaza" give "North RoadCity Plaza". areaName stores the city name and cityCode
                // the fix's city code.
                locationCityBean.setAddress(location.getStreet() + location.getAoiName());
                locationCityBean.setAreaName(location.getCity());
                locationCityBean.setCityCode(location.getCityCode());

                txt_current_city.setText(location.getCity());

                // 其中如果errCode是0就代表正常获取～当然取到的信息正确与否是需要单独处理的～
                // 所以在成功时，必要的还有将获取到的有效定位信息打印出来，这样有助于错误回溯
                LogUtil.i(getPackageName() + "===="
                        + "\n" + location.getAdCode() + "===="// 地区编码
                        + "\n" + location.getAddress() + "===="// 地址信息
                        + "\n" + location.getCountry() + "===="// 国家信息
                        + "\n" + location.getProvince() + "===="// 省信息
                        + "\n" + location.getCity() + "===="// 城市信息
                        + "\n" + location.getDistrict() + "===="// 城区信息
                        + "\n" + location.getStreet() + "===="// 街道信息
                        + "\n" + location.getStreetNum() + "===="// 街道门牌号信息
                        + "\n" + location.getAoiName() + "===="// 当前位置区域信息
                        + "\n" + location.getPoiName() + "===="// poi信息
                        + "\n" + location.getCityCode() + "===="// 城市编码
                        + "\n" + location.getErrorCode() + "===="// 错误码 0为定位成功
                        + "\n" + location.getErrorInfo() + "===="// 错误信息
                        + "\n" + location.getLatitude() + "===="// 维度
                        + "\n" + location.getLongitude() + "===="// 经度
                        + "\n" + location.getTime() + "===="// 获取时间
                );
            } else {//定位失败,可在此记录失败原因
                LogUtil.e("错误码：" + location.getErrorCode() + "---错误日志：" + location.getErrorInfo());
            }
        }
    };
}
