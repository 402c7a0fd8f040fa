/*
 * Shows a fixed list of three community topics and opens PetsCommunityDetailActivity for the
 * tapped one. The title passed in decides whether dog or cat avatars are used. No network request
 * is made. The list is built in init, and the click handler in widgetListener reads from the same
 * adapter, so init must run first.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PetsCommunityAdapter;
import com.fenriza.consumer.bean.PetsCommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠社区
 */
public class PetsCommunityActivity extends BaseActivity {

    private RecyclerView recycler;

    private PetsCommunityAdapter mAdapter;
    /**
     * Holds the title from the bundle. It selects the avatar set and is passed on to the detail
     * screen.
     */
    private String title="";

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle bundle) {
        if (null != bundle){
            // Bundle.getString returns null when the key is absent, which replaces the empty
            // default.
            title = bundle.getString("title");
        }

        titleView.setTitle(title);
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        List<PetsCommunityBean> list = new ArrayList<>();
        // The constant comes first, so a null title does not throw. Any title other than 狗狗社区 gets
        // the cat avatars.
        if ("狗狗社区".equals(title)) {
            list.add(new PetsCommunityBean(com.fenriza.consumer.R.drawable.avatar_dog_01,"《萌宠美容》"));
            list.add(new PetsCommunityBean(com.fenriza.consumer.R.drawable.avatar_dog_02,"《萌宠育苗》"));
            list.add(new PetsCommunityBean(com.fenriza.consumer.R.drawable.avatar_dog_03,"《萌宠体检》"));
        } else {
            list.add(new PetsCommunityBean(com.fenriza.consumer.R.drawable.avatar_cat_01,"《萌宠美容》"));
            list.add(new PetsCommunityBean(com.fenriza.consumer.R.drawable.avatar_cat_02,"《萌宠育苗》"));
            list.add(new PetsCommunityBean(com.fenriza.consumer.R.drawable.avatar_cat_03,"《萌宠体检》"));
        }
        mAdapter = new PetsCommunityAdapter(list);
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void widgetListener() {



        // mAdapter is created in init, so this relies on init having run already.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped topic's title and avatar resource id are passed along with the
                // community title. For example, tapping the first dog row sends the title, 《萌宠美容》
                // and avatar_dog_01.
                PetsCommunityBean item = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("name", item.getTitle());
                bundle.putInt("resId", item.getResId());
                IntentUtil.gotoActivity(activity, PetsCommunityDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_community;
    }
}
