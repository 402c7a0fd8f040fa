/*
 * Builds the home page: a fixed two-entry list, a banner, a vertically scrolling headline ticker
 * and a city label filled from a one-shot location fix. init fills the adapter, starts the AMap
 * location client and sends the headline and banner requests, and each callback then fills its own
 * view. Headlines are kept in entities so that a tap on the ticker can be mapped back to a news
 * id. The entry rows and the two community links pass a type or title in a Bundle to the activity
 * they open. The location client is created in initMap and released in onDestroy.
 */
package com.fenriza.consumer.fragment.vest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.stx.xhb.androidx.XBanner;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.vest.HomeHotNewsDetailActivity;
import com.fenriza.consumer.activity.vest.PetsCommunityActivity;
import com.fenriza.consumer.activity.vest.PetsShareActivity;
import com.fenriza.consumer.activity.vest.RecommendItemActivity;
import com.fenriza.consumer.adapter.HomeAdapter;
import com.fenriza.consumer.bean.BannerBean;
import com.fenriza.consumer.bean.HomeBean;
import com.fenriza.consumer.bean.HomeHotNewsBean;
import com.fenriza.consumer.widget.VerticalTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 首页
 */
public class HomeFragment extends BaseFragment {
    private TextView txt_location, txt_cat_community, txt_dog_community;
    private XBanner xbanner;
    private RecyclerView recycler;
    private VerticalTextView verify;
    private ImageView iv_pets_share;
    /**
     * Created in initMap, restarted on demand by startLocation, and stopped, released and set to
     * null in onDestroy. The null checks in those two methods keep it from being used after
     * release.
     */
    private AMapLocationClient locationClient = null;
    private HomeAdapter mAdapter;
    /**
     * Headline records from the last titleInfo response, in the same order as the strings shown in
     * the ticker. Stays null until that response arrives.
     */
    private List<HomeHotNewsBean> entities;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViews() {
        txt_location = findViewByIds(R.id.txt_location);
        xbanner = findViewByIds(R.id.xbanner);
        txt_cat_community = findViewByIds(R.id.txt_cat_community);
        txt_dog_community = findViewByIds(R.id.txt_dog_community);
        verify = findViewByIds(R.id.verify);
        iv_pets_share = findViewByIds(R.id.iv_pets_share);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle arguments) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        List<HomeBean> homeBeans = new ArrayList<>();
        mAdapter = new HomeAdapter(homeBeans);
        // The two entries are fixed here, and their order matters because onItemClick picks the
        // type by position.
        homeBeans.add(new HomeBean(R.drawable.ic_home01,"萌圈故事"));
        homeBeans.add(new HomeBean(R.drawable.ic_home02,"萌宠俱乐部"));
        recycler.setAdapter(mAdapter);
        // Location and both requests start together and finish independently. Each one only
        // touches its own view: the city label, the ticker, or the banner.
        initMap();
        titleInfo();
        getBanner();

    }

    @Override
    protected void widgetListener() {
        txt_cat_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "猫咪星团");
                IntentUtil.gotoActivity(activity, PetsCommunityActivity.class, bundle);
            }
        });
        txt_dog_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "狗狗社区");
                IntentUtil.gotoActivity(activity, PetsCommunityActivity.class, bundle);
            }
        });
        iv_pets_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, PetsShareActivity.class);
            }
        });
        // mAdapter is created in init, so this listener relies on init having run before
        // widgetListener.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HomeBean homeBean = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Tapping the first entry sends type "2" with its name as the title. Any other
                // position, here only the second entry, sends type "3".
                if (position == 0) {
                    bundle.putString("type", "2");
                } else {
                    bundle.putString("type", "3");
                }
                bundle.putString("title", homeBean.getName());
                IntentUtil.gotoActivity(activity, RecommendItemActivity.class, bundle);
            }
        });

        verify.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes entities, which titleInfo built in the same order as the ticker
                // strings, so the tapped headline's id is the one sent. Before the headline
                // response arrives, entities is null.
                HomeHotNewsBean homeHotNewsBean = entities.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", homeHotNewsBean.getId());
                IntentUtil.gotoActivity(activity, HomeHotNewsDetailActivity.class, bundle);
            }
        });
    }

    /**
     * The banner list is built from two local drawables inside onSuccess, so the banner only
     * appears after this request succeeds. On failure, only the message is toasted.
     */
    private void getBanner(){
        HashMap<String, Object> map = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.GET_BANNER, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                List<BannerBean> list = new ArrayList<BannerBean>();
                BannerBean firstBanner = new BannerBean(R.drawable.banner01);
                BannerBean secondBanner = new BannerBean(R.drawable.banner02);
                list.add(firstBanner);
                list.add(secondBanner);
                xbanner.setBannerData(list);
                // Sets how each page is drawn: the model is cast back to BannerBean, and its
                // drawable resource id is loaded into the page's ImageView through GlideUtil.
                xbanner.loadImage((banner, model, view, position) -> {
                    BannerBean bannerBean = (BannerBean) model;
                    GlideUtil.loadImage(activity,bannerBean.getResId(),((ImageView)view));
                });
            }

            @Override
            public void onFail(String errCode, String msg) {
                showToast(msg);
            }
        });
    }

    private void titleInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // Sent as the type parameter of the headline request; the entry rows use "2" and "3" for
        // their own screens.
        map.put("type", "1");
        RequestUtil.getInstance().get(ConfigServer.TITLE_INFO, map, new HttpRequestCallBack(HomeHotNewsBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                entities = (List<HomeHotNewsBean>) data;
                List<String> list = new ArrayList<>();
                // Titles are copied in list order, so ticker position i matches entities.get(i).
                for (HomeHotNewsBean entity : entities) {
                    list.add(entity.getTitle());
                }
                verify.setTextList(list);
                verify.setText(14, 5, Color.GRAY);
                verify.setTextStillTime(3000);
                verify.setAnimTime(500);
                // Started only after the text list and timings are set, so the first scroll
                // already uses them.
                verify.startAutoScroll();
            }

            @Override
            public void onFail(String errCode, String msg) {
                showToast(msg);
            }
        });
    }

    private void initMap() {
        locationClient = new AMapLocationClient(activity);
        locationClient.setLocationListener(mLocationListener);
        // setNeedAddress(true) is what lets the listener read a city name from the fix.
        // setOnceLocation(true) asks for a single fix instead of continuous updates, and
        // setMockEnable(false) keeps mock locations from being accepted.
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setNeedAddress(true);
        locationClientOption.setOnceLocation(true);
        locationClientOption.setWifiActiveScan(true);
        locationClientOption.setMockEnable(false);
        locationClientOption.setInterval(3600000);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
    }

    /**
     * Lets a caller ask for another fix after the one-shot fix has been delivered. Once onDestroy
     * has cleared the client, this does nothing.
     */
    public void startLocation() {
        if (null != locationClient) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        // The client is stopped before it is destroyed. Setting it to null afterwards makes
        // startLocation and a second onDestroy skip it.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only error code 0 is treated as success, and only then is the city shown. Any other
            // code is logged with its error info, and the label keeps its previous text.
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    txt_location.setText(location.getCity());
                } else {
                    LogUtil.e("错误码：" + location.getErrorCode() + "---错误日志：" + location.getErrorInfo());
                }
            }
        }
    };
}
