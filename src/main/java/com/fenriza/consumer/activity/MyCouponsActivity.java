/*
 * Shows the user's coupons as three swipeable pages, each a CouponsFragment, under a row of three
 * tab headers that also show per-group counts from the server. The header row and the ViewPager
 * are kept in step from both sides: tapping a header restyles it and moves the pager, and swiping
 * the pager restyles the header through onPageSelected. Page indexes 0, 1 and 2 must line up with
 * the order in which initContent adds the fragments and with the three styling methods. The count
 * request runs while the pages are being set up and only changes header text.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ContentPagerAdapter;
import com.fenriza.consumer.fragment.CouponsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponsActivity extends BaseActivity {

    private ViewPager mViewPager;
    private List<Fragment> tabFragments;
    private TextView txt_title_usable, txt_title_usageRecord, txt_title_overdue;
    private ImageView iv_indicator_usableText, iv_indicator_usageRecord, iv_indicator_overdue;



    @Override
    protected void findViews() {
        // titleView is assigned here but not declared in this class; init and widgetListener use
        // it, so they depend on this lookup having run first.
        titleView = findViewByIds(R.id.title_view);
        mViewPager = findViewByIds(R.id.view_pager);
        txt_title_usable = findViewByIds(R.id.txt_title_usable);
        iv_indicator_usableText = findViewByIds(R.id.iv_indicator_usable);
        txt_title_usageRecord = findViewByIds(R.id.txt_title_usageRecord);
        iv_indicator_usageRecord = findViewByIds(R.id.iv_indicator_usageRecord);
        txt_title_overdue = findViewByIds(R.id.txt_title_overdue);
        iv_indicator_overdue = findViewByIds(R.id.iv_indicator_overdue);
    }

    @Override
    protected void init(Bundle extras) {
        // Created before initContent, which appends the three fragments to it.
        tabFragments = new ArrayList<>();
        titleView.setLeftBtnImg();
        // The request is asynchronous, so the pages are set up straight away and the header counts
        // appear whenever the response arrives.
        groupCount();
        initContent();

    }

    @Override
    protected void widgetListener() {
        titleView.setRightBtnImgNew(R.drawable.kq_icon_wen, v -> IntentUtil.gotoActivity(activity, CouponsRuleActivity.class)); // 红包使用规则
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 gets the overdue styling, which matches the
                // three-page adapter built in initContent. onPageSelected does not fire for the
                // initial page, so at startup the first tab's look comes from the layout, not from
                // usable().
                if (position == 0) {
                    usable();
                } else if (position == 1) {
                    usageRecord();
                } else {
                    overdue();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewByIds(R.id.linear_usable).setOnClickListener(view -> {
            // The styling is applied directly and then setCurrentItem moves the pager; when the
            // page actually changes, onPageSelected applies the same styling again and reaches the
            // same state.
            usable();
            mViewPager.setCurrentItem(0);
        });
        findViewByIds(R.id.linear_usageRecord).setOnClickListener(view -> {
            usageRecord();
            mViewPager.setCurrentItem(1);
        });
        findViewByIds(R.id.linear_overdue).setOnClickListener(view -> {
            overdue();
            mViewPager.setCurrentItem(2);
        });
    }

    /**
     * 可用
     */
    private void usable() {
        // Exactly one header is active at a time: the chosen title gets the dark color and a
        // VISIBLE indicator, and the other two get the light color and INVISIBLE, which keeps
        // their layout space so the row does not shift.
        txt_title_usable.setTextColor(getResources().getColor(R.color.color_323233));
        txt_title_usageRecord.setTextColor(getResources().getColor(R.color.color_BDBDBF));
        txt_title_overdue.setTextColor(getResources().getColor(R.color.color_BDBDBF));
        iv_indicator_usableText.setVisibility(View.VISIBLE);
        iv_indicator_usageRecord.setVisibility(View.INVISIBLE);
        iv_indicator_overdue.setVisibility(View.INVISIBLE);
    }

    /**
     * 使用记录
     */
    private void usageRecord() {
        // Same pattern as usable(), with the middle header active.
        txt_title_usable.setTextColor(getResources().getColor(R.color.color_BDBDBF));
        txt_title_usageRecord.setTextColor(getResources().getColor(R.color.color_323233));
        txt_title_overdue.setTextColor(getResources().getColor(R.color.color_BDBDBF));
        iv_indicator_usableText.setVisibility(View.INVISIBLE);
        iv_indicator_usageRecord.setVisibility(View.VISIBLE);
        iv_indicator_overdue.setVisibility(View.INVISIBLE);
    }

    /**
     * 过期
     */
    private void overdue() {
        // Same pattern, with the third header active.
        txt_title_usable.setTextColor(getResources().getColor(R.color.color_BDBDBF));
        txt_title_usageRecord.setTextColor(getResources().getColor(R.color.color_BDBDBF));
        txt_title_overdue.setTextColor(getResources().getColor(R.color.color_323233));
        iv_indicator_usableText.setVisibility(View.INVISIBLE);
        iv_indicator_usageRecord.setVisibility(View.INVISIBLE);
        iv_indicator_overdue.setVisibility(View.VISIBLE);
    }

    private void groupCount() {

        Map<String, Object> params = new HashMap<>();
        // GET with an empty parameter map; the success data is treated as a JSON string and the
        // three counts are read by key. For example, a usable value of "3" turns the first header
        // into "可用(3)". On failure only a toast is shown and the headers keep their layout text.
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_GROUP_COUNT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                String json = (String) data;
                String usable = OrgJsonUtil.optString(json, "usable");
                String usageRecord = OrgJsonUtil.optString(json, "usageRecord");
                String overdue = OrgJsonUtil.optString(json, "overdue");
                txt_title_usable.setText("可用"+"("+usable+")");
                txt_title_usageRecord.setText("使用记录" + "("+usageRecord+")");
                txt_title_overdue.setText("过期" + "("+overdue+")");
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });

    }

    private void initContent() {
        // The arguments "1", "2" and "3" are passed to CouponsFragment as given; their list
        // positions 0–2 are what the header clicks and onPageSelected rely on.
        tabFragments.add(CouponsFragment.newInstance("1"));
        tabFragments.add(CouponsFragment.newInstance("2"));
        tabFragments.add(CouponsFragment.newInstance("3"));
        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        contentPagerAdapter.setTabFragments(tabFragments);
        mViewPager.setAdapter(contentPagerAdapter);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_coupons;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity returning RESULT_OK, whatever its request code, makes this screen
        // pass RESULT_OK on to its own caller and close.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            IntentUtil.finish(activity);
        }
    }
}
