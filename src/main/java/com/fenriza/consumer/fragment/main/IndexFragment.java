/*
 * Shows the home screen: an AMap map centred on the user, nearby managers drawn as markers, and a
 * start button whose action depends on the user's current order. init fetches the last order,
 * checks for an update and starts a single location fix. The fix, or a location already stored in
 * the application, goes to moveCamera, which draws the user's marker and then asks the server for
 * nearby managers, the order state and a location report. An address returned with request code
 * 2019 is geocoded and enters the same path. Order-state events refresh the order fields, and the
 * map view gets the fragment's lifecycle calls.
 */
package com.fenriza.consumer.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.IndexLocationBean;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.bean.UpdateBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CommonDialog;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.CustomScrollView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.ManagerListActivity;
import com.fenriza.consumer.activity.NearbyManagerActivity;
import com.fenriza.consumer.activity.matching.FillInfoStartActivity;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.activity.usercenter.InfoStartEditActivity;
import com.fenriza.consumer.adapter.IndexActivityAdapter;
import com.fenriza.consumer.bean.NearManagerBean;
import com.fenriza.consumer.bean.UserAllOrderBean;
import com.fenriza.consumer.update.view.UpdateDialogActivity;
import com.fenriza.consumer.view.ListViewForScrollView;
import com.fenriza.consumer.widget.MapContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment {
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Marker for the user's own position, replaced on each moveCamera; while it is null no camera
     * move has happened yet, which is what startLocation checks before starting a new fix.
     */
    private Marker myMarker;
    private AMapLocationClient locationClient = null;
    /**
     * Markers added for nearby managers by the last successful nearby call; render shows its size
     * as the manager count.
     */
    private ArrayList<Marker> markers = new ArrayList<>();

    private CustomScrollView scroll_view;
    private MapContainer map_container;

    private ImageView iv_location;
    private Button btn_start;
    private View view_top;
    private ListViewForScrollView listView;

    /**
     * Order status from the server; it stays 0 until getOrderState succeeds, so until then
     * skipView treats the user like status 0.
     */
    private int status;
    /**
     * orderId is the current order from getOrderState; lastOrderId comes from getLastOrder;
     * cityCode is set only from an address picked with request code 2019.
     */
    private String orderId, cityCode, lastOrderId;
    /**
     * The first three fill the chat screen's extras; address is the picked area name plus address,
     * used by the geocode listener.
     */
    private String eaUserName, realName, managerUserId, address;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the saved state on to AMap's MapView, which needs it to create its map, so
        // mapView must already be assigned when super.onCreate returns.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        mapView = findViewByIds(R.id.map);
        // Sizes the map to the screen minus the status bar and 50dp; for example, a 1920 px screen
        // with a 72 px status bar and a density of 3 (50dp = 150 px) gives 1920 - 72 - 150 = 1698
        // px.
        mapView.getLayoutParams().height = ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(50);
        btn_start = findViewByIds(R.id.btn_start);
        view_top = findViewByIds(R.id.view_top);
        iv_location = findViewByIds(R.id.iv_location);
        listView = findViewByIds(R.id.listView);
        scroll_view = findViewByIds(R.id.scroll_view);
        map_container = findViewByIds(R.id.map_container);
        // The container is given the scroll view so the two can coordinate touches between map
        // gestures and page scrolling.
        map_container.setScrollView(scroll_view);
    }

    @Override
    public void init(Bundle arguments) {
        // Registers for order-status events; onDestroy unregisters, so the two calls must stay
        // paired.
        EventBusUtils.register(this);
        ArrayList<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.con1_pic_banner02);
        imgs.add(R.drawable.con1_pic_banner03);

        IndexActivityAdapter adapter = new IndexActivityAdapter(getContext(), imgs);
        listView.setAdapter(adapter);

        // After this point the progress is dismissed by the callbacks of nearby or by a failed
        // location fix with no stored location.
        showProgress();
        getLastOrder();
        checkUpdate();
        initMap();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatusEvent event) {
        // Refreshes the order fields and the last order id, so the start button acts on the new
        // state; getOrderState does nothing if no location has been stored yet.
        getOrderState();
        getLastOrder();
    }

    /**
     * 绑定监听器
     */
    @Override
    public void widgetListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are ignored, so one tap cannot open a
                // screen twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_location:
                        // Re-centres on the stored location without showing progress (isFlag
                        // false), which also re-requests nearby managers; if nothing is stored,
                        // the tap does nothing.
                        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
                        if (locationBean != null) {
                            moveCamera(locationBean.getLatitude(), locationBean.getLongitude(), false);
                        }
                        break;
                    case R.id.view_top:
                        Bundle bundle = new Bundle();
                        ShareUrlsBean shareUrlsBean = ModuleBaseApplication.getInstance().getShareUrls();
                        bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrlsBean.getAbout_us());
                        bundle.putString(ConstantKey.INTENT_KEY_TITLE, getString(R.string.activity_setting3));
                        bundle.putString("type", "1");
                        IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
                        break;
                    case R.id.btn_start:
                        // TextUtils.isEmpty treats null as empty, so this branch runs when a last
                        // order exists but getOrderState has given no current order id; it edits
                        // the last order instead of routing by status.
                        if (!TextUtils.isEmpty(lastOrderId) && TextUtils.isEmpty(orderId)) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("lastOrderId", lastOrderId);
                            bundle2.putString("type", "1");
                            IntentUtil.gotoActivity(activity, InfoStartEditActivity.class, bundle2);
                        } else {
                            skipView();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Sets the container's top margin to the scroll offset so the map keeps its place
                // on screen while the page scrolls; for example, scrollY 200 gives topMargin 200.
                float translationY = scroll_view.getScrollY();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) map_container.getLayoutParams();
                layoutParams.topMargin = (int) translationY;
                map_container.setLayoutParams(layoutParams);
            }
        });
        iv_location.setOnClickListener(onClickListener);
        btn_start.setOnClickListener(onClickListener);
        view_top.setOnClickListener(onClickListener);
    }

    private void skipView() {
        // Statuses 0 to 3 and 16 get the dialog whose buttons edit or match the order; only status
        // 4 gets the dialog that opens chat or the progress list. Any other value, including
        // values above 4 for which getOrderState labels the button for contacting, opens the form
        // that starts a new application.
        if (status == 0 || status == 1 || status == 2 || status == 3 || status == 16) {
            initDialog(true, "您的贷款所需资料已提交，是否立即匹配？", "修改资料", "立即匹配");
        } else if (status == 4) {
            initDialog(false, "您有一笔贷款正在进行中，是否查看贷款进度？", "继续沟通", "查看进度");
        } else {
            IntentUtil.gotoActivity(activity, FillInfoStartActivity.class);
        }
    }

    /**
     * flag picks which action pair the buttons run: true means edit the order (left) or start
     * matching (right); false means chat with the manager (left) or open the manager list (right).
     * Every button dismisses the dialog first.
     */
    private void initDialog(final boolean flag, String message, String leftStr, String rightStr) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(message).setTitle("提示")
                .setLeftStr(leftStr)
                .setRightStr(rightStr)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        if (flag) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            bundle.putString("type", "1");
                            IntentUtil.gotoActivity(activity, InfoStartEditActivity.class, bundle);
                        } else {
                            // The chat screen opens only when WindowUtil.isJudgeModel passes;
                            // otherwise the user is sent to the permission settings. The extras
                            // come from getOrderState and from getUserAllOrder for managerUserId,
                            // and they are null if those calls have not succeeded.
                            if (WindowUtil.isJudgeModel(activity)) {
                                Intent intent = new Intent(activity, ChatActivity.class);
                                intent.putExtra("extraUserId", eaUserName);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("realName", realName);
                                intent.putExtra("managerUserId", managerUserId);
                                startActivity(intent);
                            } else {
                                WindowUtil.skipPermissions(activity);
                            }
                        }
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (flag) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            IntentUtil.gotoActivity(activity, MatchingLoadingActivity.class, bundle);
                        } else {
                            IntentUtil.gotoActivity(activity, ManagerListActivity.class);
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 2014 is the return from the nearby-manager screen opened from the info
            // window; the managers are reloaded without progress.
            if (requestCode == 2014) {
                nearby(false);
            } else if (requestCode == 2019){
                if (data != null) {
                    // These locals shadow the fields of the same name, so the fields are written
                    // through IndexFragment.this below.
                    String cityCode = data.getStringExtra("cityCode");
                    String areaName = data.getStringExtra("areaName");
                    String address = data.getStringExtra("address");
                    LogUtil.i(cityCode + "====\n" + areaName + "====\n" + address + "====\n");
                    IndexFragment.this.cityCode = cityCode;
                    // The stored address joins area name and address with no separator, and the
                    // same text is sent to the geocoder, limited to cityCode.
                    IndexFragment.this.address = areaName + address;

                    GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
                    geocodeSearch.setOnGeocodeSearchListener(new SearchListener());
                    GeocodeQuery geocodeQuery = new GeocodeQuery(areaName + address, cityCode);
                    geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
                }
            }
        }
    }

    /**
     * 地址搜索监听
     */
    private class SearchListener implements  GeocodeSearch.OnGeocodeSearchListener {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // 1000 表示查询成功
            if (rCode == 1000) {
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                        geocodeResult.getGeocodeAddressList().size() > 0) {
                    // Only the first match is used. The stored bean takes cityCode and address
                    // from the fields set in onActivityResult, and city name and ad code from the
                    // geocoder.
                    GeocodeAddress geocodeAddress = (GeocodeAddress) geocodeResult.getGeocodeAddressList().get(0);
                    double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                    double longitude = geocodeAddress.getLatLonPoint().getLongitude();
                    LocationBean locationBean = new LocationBean();
                    locationBean.setLatitude(latitude);
                    locationBean.setLongitude(longitude);
                    locationBean.setCityName(geocodeAddress.getCity());
                    locationBean.setCityCode(cityCode);
                    locationBean.setAddress(address);
                    locationBean.setAdCode(geocodeAddress.getAdcode());
                    ModuleBaseApplication.getInstance().setLocationBean(locationBean);
                    // isFlag true reloads nearby managers with progress, the order state and the
                    // location report, all for the new point.
                    moveCamera(latitude, longitude, true);
                } else {
                    // Reached only when the search succeeds with no match; other result codes are
                    // ignored without a message.
                    showToast("地址名出错");
                }
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // A location style object is built here, but the shown code never passes it to the map.
        myLocationStyle = new MyLocationStyle();
        aMap = mapView.getMap();
        myLocationStyle.myLocationType(1);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_normal_location));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so AMap's default marker-click handling does
                // not run.
                return true;
            }
        });
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The result comes back to onActivityResult as code 2014 and reloads nearby
                // managers.
                IntentUtil.gotoActivityForResult(activity, NearbyManagerActivity.class, 2014);
            }
        });
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Both adapter methods inflate the same layout and fill it with render; a non-null
                // getInfoWindow replaces the whole window, frame included.
                View infoWindow = View.inflate(activity, R.layout.view_custom_info_window, null);
                render(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View infoWindow = View.inflate(activity, R.layout.view_custom_info_window, null);
                render(marker, infoWindow);
                return infoWindow;
            }
        });
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setLogoPosition(0);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);

        //初始化定位
        locationClient = new AMapLocationClient(activity);
        //设置定位回调监听
        locationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息，获取一次定位结果
        locationOption.setNeedAddress(true);
        // With a one-time fix, each startLocation call gives at most one callback, and the
        // interval below has no effect.
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //设置扫描间隔（仅在持续定位情况下）
        locationOption.setInterval(3600 * 1000);
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    public void startLocation() {
        // Starts a new fix only while the client still exists (onDestroy sets it to null) and no
        // marker has been placed yet, so callers can call this again after an earlier fix failed.
        if (locationClient != null && myMarker == null) {
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * 移动视图中心点
     *
     * @param latitude
     * @param longitude
     */
    private void moveCamera(double latitude, double longitude, boolean isFlag) {
        // clear removes every marker, including manager markers from the last nearby call and the
        // previous own-position marker, so the map shows only what is added next.
        aMap.clear();
        // Zoom level 16 is applied together with the new centre in a single camera update.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(latitude, longitude));
        markerOption.title("我的位置");
        markerOption.visible(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.con1_icon_position)));
        myMarker = aMap.addMarker(markerOption);
        // Only a new location (from a fix, a stored location or a geocoded address) updates the
        // order state and reports the location; the locate button only reloads managers.
        if (isFlag) {
            nearby(true);
            getOrderState();
            addLocation();
        } else {
            nearby(false);
        }
    }

    /**
     * 覆盖物样式需要自定义时，可以重新render这个View
     */
    private void render(Marker marker, View view) {
        ImageView imageView = view.findViewById(R.id.img_content);
        TextView textView = view.findViewById(R.id.txt_title);
        TextView txt_content = view.findViewById(R.id.txt_content);
        imageView.setImageResource(R.drawable.icon_location_mar);
        // The count shown is capped at 30: 12 markers show "12", 45 show "30". The number is
        // coloured through makeColorText and parsed as HTML.
        if (markers.size() > 30) {
            String text = String.format(getString(R.string.fragment_index1), StringUtil.makeColorText("30", "#DBC982"));
            textView.setText(Html.fromHtml(text));
        } else {
            String text = String.format(getString(R.string.fragment_index1), StringUtil.makeColorText(markers.size() + "", "#DBC982"));
            textView.setText(Html.fromHtml(text));
        }
        // The second line always fills its string resource with the fixed text "5".
        String text = String.format(getString(R.string.fragment_index2), "5");
        txt_content.setText(Html.fromHtml(text));
    }

    private void getOrderState() {
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        // Without a stored location there is no city or coordinates to send, so no request is made
        // and the button keeps its layout state.
        if (locationBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());//城市编码
        params.put("adCode", locationBean.getAdCode());//地区编码
        params.put("latitude", locationBean.getLatitude());//纬度
        params.put("longitude", locationBean.getLongitude());//经度
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_ORDERSTATE, params, new HttpRequestCallBack(OrderStateBean.class) {
            @Override
            public void onSuccess(Object response, String message) {
                final OrderStateBean orderStateBean = (OrderStateBean) response;
                // The button is enabled only here, once the server has returned an order state.
                btn_start.setEnabled(true);
                btn_start.setBackgroundResource(R.drawable.selector_gold_btn);
                status = orderStateBean.getStatus();
                orderId = orderStateBean.getOrderId();
                realName = orderStateBean.getRealName();
                eaUserName = orderStateBean.getEaUserName();

                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // The order id is written into the shared user info and saved in SPUtils under the
                // user id, so other screens read the same current order.
                userInfoBean.setOrderId(orderId);
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                SPUtils.putString(activity, userInfoBean.getUserId(), orderId);
                if (status >= 4) {
                    btn_start.setText("立即联系");
                } else {
                    btn_start.setText("我要贷款");
                }
                // Runs only after orderId is set, because getUserAllOrder matches orders against
                // it.
                getUserAllOrder();
            }

            @Override
            public void onFail(String code, final String message) {
                showToast(message);
            }
        });
    }

    /**
     * 获取所有订单
     */
    private void getUserAllOrder() {
        HashMap<String, Object> map = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.GET_USER_ALL_ORDER, map, new HttpRequestCallBack(UserAllOrderBean.class, true) {
            @Override
            public void onSuccess(Object response, String message) {
                List<UserAllOrderBean> list = (List<UserAllOrderBean>) response;
                // The first order with a matching id gives managerUserId; if none matches, the
                // earlier value stays. TextUtils.equals treats two nulls as equal.
                for (UserAllOrderBean bean : list) {
                    if (TextUtils.equals(bean.getOrderId(), orderId)) {
                        managerUserId = bean.getUserId();
                        break;
                    }
                }
            }

            @Override
            public void onFail(String code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Reports the stored location to the server; the reply's area name becomes the main activity's
     * title and its coupon list is reloaded.
     */
    private void addLocation() {
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());//城市编码
        params.put("adCode", locationBean.getAdCode());//地区编码
        params.put("latitude", locationBean.getLatitude());//纬度
        params.put("longitude", locationBean.getLongitude());//经度
        RequestUtil.getInstance().postJson(ConfigServer.ADD_LOCATION, params, new HttpRequestCallBack(IndexLocationBean.class) {
            @Override
            public void onSuccess(Object response, String message) {
                IndexLocationBean bean = (IndexLocationBean) response;
                // Only a MainActivity host is updated, so this fragment works under other hosts
                // without those calls.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setTitle(bean.getAreaName());
                    ((MainActivity) activity).redCouponsList();
                }
            }

            @Override
            public void onFail(String code, final String message) {
                // Unlike the other calls, the failure toast shows both the code and the message.
                showToast("code:" + code + "msg:" + message);
            }
        });
    }

    private void nearby(boolean isFlag) {
        if (isFlag) {
            // Progress is shown before the location check, so callers passing true rely on the
            // request callbacks to dismiss it.
            showProgress();
        }
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());//城市编码
        params.put("adCode", locationBean.getAdCode());//地区编码
        params.put("latitude", locationBean.getLatitude());//纬度
        params.put("longitude", locationBean.getLongitude());//经度
        RequestUtil.getInstance().post(ConfigServer.METHOD_NEARBYMANAGER, params, new HttpRequestCallBack(NearManagerBean.class, true) {
            @Override
            public void onSuccess(Object response, String message) {
                ArrayList<NearManagerBean> nearManagerBeans = (ArrayList<NearManagerBean>) response;
                dismissProgress();
                // The list is reset before it is refilled, so render counts only this response's
                // managers.
                markers.clear();
                for (int i = 0; i < nearManagerBeans.size(); i++) {
                    NearManagerBean nearManagerBean = nearManagerBeans.get(i);
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(nearManagerBean.getLatitude(), nearManagerBean.getLongitude()));
                    options.title(nearManagerBean.getName());
                    options.visible(true);
                    // A sex of "0" gets the girl icon; any other value, null included, gets the
                    // boy icon.
                    if ("0".equals(nearManagerBean.getSex())) {
                        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.con1_icon_girl)));
                    } else {
                        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.con1_icon_boy)));
                    }
                    Marker marker = aMap.addMarker(options);
                    markers.add(marker);
                }
                // Opening the info window on the user's marker runs render, so the count shown
                // matches the markers just added.
                if (myMarker != null) {
                    myMarker.showInfoWindow();
                }
            }

            @Override
            public void onFail(String code, final String message) {
                dismissProgress();
                showToast(message);
            }
        });
    }

    /**
     * 新版本更新检查
     */
    public void checkUpdate() {
        // Runs once from init; the update screen opens from the success callback without a tap
        // from the user.
        RequestUtil.getInstance().get(ConfigServer.CHECK_VERSION, new HashMap<String, Object>(), new HttpRequestCallBack(UpdateBean.class) {
            @Override
            public void onSuccess(Object response, String message) {
                UpdateBean updateBean = (UpdateBean) response;
                // A dialog needs a server version above both the installed version and the ignored
                // version stored in SPUtils (default 1). For example, installed 5 and server 7:
                // ignored 7 shows nothing, ignored 6 opens the update screen.
                if (updateBean.getVersionCode() > SystemUtil.getAppVersionCode()) {
                    int code = SPUtils.getInteger(activity, ConstantKey.IGNORE_VERSION_UPDATER, 1);
                    if (updateBean.getVersionCode() > code) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("updateBean", updateBean);
                        IntentUtil.gotoActivity(activity, UpdateDialogActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFail(String code, final String message) {
                showToast(message);
            }
        });
    }

    /**
     * 定位回调监听
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
            // A location already stored in the application wins over the fresh fix, so an address
            // picked through the 2019 result is not replaced by the device position. A null fix
            // with no stored location only dismisses the progress. Error code 0 is the only success path.
            if (amapLocation == null || locationBean != null) {
                if (locationBean != null) {
                    moveCamera(locationBean.getLatitude(), locationBean.getLongitude(), true);
                } else {
                    dismissProgress();
                }
            } else {
                if (amapLocation.getErrorCode() == 0) {
                    // The new fix is stored in the application before moveCamera, because the
                    // requests it starts read their location from there.
                    LocationBean bean = new LocationBean();
                    bean.setLatitude(amapLocation.getLatitude());
                    bean.setLongitude(amapLocation.getLongitude());
                    bean.setCityName(amapLocation.getCity());
                    bean.setAddress(amapLocation.getAddress());
                    bean.setCityCode(amapLocation.getCityCode());
                    bean.setAdCode(amapLocation.getAdCode());
                    bean.setUpdateTime(amapLocation.getTime());
                    ModuleBaseApplication.getInstance().setLocationBean(bean);
                    LogUtil.i(activity.getPackageName() + "====\n" + amapLocation.getAdCode() + "====\n" + amapLocation.getAddress() + "====\n"
                            + amapLocation.getCountry() + "====\n" + amapLocation.getProvince() + "====\n" + amapLocation.getCity() + "====\n"
                            + amapLocation.getDistrict() + "====\n" + amapLocation.getStreet() + "====\n" + amapLocation.getStreetNum() + "====\n"
                            + amapLocation.getAoiName() + "====\n" + amapLocation.getPoiName() + "====\n" + amapLocation.getCityCode() + "====\n"
                            + amapLocation.getErrorCode() + "====\n" + amapLocation.getErrorInfo() + "====\n" + amapLocation.getLatitude() + "====\n"
                            + amapLocation.getLongitude() + "====\n" + amapLocation.getTime() + "====\n");

                    moveCamera(amapLocation.getLatitude(), amapLocation.getLongitude(), true);
                } else {
                    //定位失败
                    LogUtil.e("错误码：" + amapLocation.getErrorCode() + "---错误日志：" + amapLocation.getErrorInfo());
                    // A failed fix only dismisses the progress; startLocation can retry later
                    // because myMarker is still null.
                    dismissProgress();
                }
            }
        }
    };

    private void getLastOrder() {
        final HashMap<String, Object> params = new HashMap<>();
        // The plain callback passes the raw response text, from which only the "id" field is read.
        RequestUtil.getInstance().get(ConfigServer.GET_LAST_ORDER, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response, String message) {
                // Stored both here for the start button and in the application for other screens;
                // if the field is absent, optString returns its default.
                lastOrderId = OrgJsonUtil.optString((String) response, "id");
                ModuleBaseApplication.getInstance().setLastOrderId(lastOrderId);
            }

            @Override
            public void onFail(String code, final String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs onResume and onPause forwarded so it resumes and pauses its rendering
        // along with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its state into the same bundle that onCreate later passes back to
        // it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped, detached from the listener and destroyed before being set to
        // null, which also makes later startLocation calls do nothing.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(mLocationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
        mapView.onDestroy();
        // Unregisters the subscriber registered in init so no more order events reach this
        // fragment after it is destroyed.
        EventBusUtils.unregister(this);
    }
}
