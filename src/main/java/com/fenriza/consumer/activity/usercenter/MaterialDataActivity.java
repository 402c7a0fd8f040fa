/*
 * Shows material categories as swipeable tabs, one page per category returned by the server. init
 * creates the title list, the fragment list and the pager adapter, then requests every category
 * under "demand_material". The success callback fills both lists in the same order, so tab i is
 * titled with the name of the bean whose id built page i. Only then are the adapter attached and
 * the MagicIndicator built and bound to the ViewPager. Until that reply arrives, the screen shows
 * no pages or tabs.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialDataAdapter;
import com.fenriza.consumer.bean.MaterialDataTitleBean;
import com.fenriza.consumer.fragment.MaterialDataFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MaterialDataActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles, in the same order as tabFragments; NavigatorAdapter reads its count and its
     * texts from this list.
     */
    private List<String> mDataList;
    private MaterialDataAdapter mAdapter;
    /**
     * One MaterialDataFragment per category, appended together with its title, so each index in
     * both lists names the same category.
     */
    private List<Fragment> tabFragments;

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.title_view);
        magicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void init(Bundle extras) {
        // Both lists must exist before the request starts, because the callback appends to them.
        mDataList = new ArrayList<>();
        tabFragments = new ArrayList<>();
        mAdapter = new MaterialDataAdapter(getSupportFragmentManager());
        // Nothing is attached to the pager here; the adapter and the tabs are set up only in the
        // success callback.
        getAllByCategory();
    }

    /**
     * 获取所有资料类型
     */
    private void getAllByCategory() {
        HashMap<String, Object> params = new HashMap<>();
        // The server filters categories by this key; each returned bean supplies a tab name and an
        // id for its page.
        params.put("category", "demand_material");
        RequestUtil.getInstance().get(ConfigServer.GET_ALL_BY_CATEGORY, params, new HttpRequestCallBack(MaterialDataTitleBean.class, true) {
            @Override
            public void onSuccess(Object entity, String msg) {
                // The callback was built with MaterialDataTitleBean.class, and this cast expects
                // the entity to be a list of those beans.
                List<MaterialDataTitleBean> materialDataTitleBean = (List<MaterialDataTitleBean>)entity;
                for (MaterialDataTitleBean mBean : materialDataTitleBean) {
                    mDataList.add(mBean.getName());
                    tabFragments.add(MaterialDataFragment.newInstance(mBean.getId()));
                }
                // The fragments are handed over before setAdapter, so the pager has its pages as
                // soon as it is bound.
                mAdapter.setTabFragments(tabFragments);
                mViewPager.setAdapter(mAdapter);
                // The indicator is built after the pager has its adapter, so ViewPagerHelper.bind
                // links it to a filled pager.
                initMagicIndicator();
            }

            @Override
            public void onFail(String errorCode, String msg) {
                // On failure only the message is shown; the lists stay empty and no tabs appear.
                showToast(msg);
            }
        });
    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter());
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // 15 dp is converted to pixels for this device before it is used as the padding around
        // each divider.
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Keeps the tabs and the pager in step, so swiping moves the indicator and switches the
        // highlighted title.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private class NavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the navigator draws no tabs in that case.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // As the pager scrolls, this title fades between the normal and the selected colour.
            SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setText(mDataList.get(index));
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#979899"));
            colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#323333"));
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // The underline uses the same colour as the selected title text.
            indicator.setColors(Color.parseColor("#323333"));
            return indicator;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_material_data;
    }

    @Override
    protected void widgetListener() {

    }
}
