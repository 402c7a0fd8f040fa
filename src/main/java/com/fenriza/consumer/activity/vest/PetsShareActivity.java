/*
 * Shows a fixed three-entry pet-sharing menu built locally and routes each tap by its position.
 * The first entry opens PetsPhotoActivity. The other two open RecommendItemActivity, passing a
 * type code and the entry's title in the extras. The position checks depend on the order in which
 * init adds the entries, so reordering or inserting items changes where each tap leads.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PetsCommunityAdapter;
import com.fenriza.consumer.bean.PetsCommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe : 萌宠分享
 */
public class PetsShareActivity extends BaseActivity {

    private RecyclerView recycler;
    private PetsCommunityAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_share;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle extras) {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        //初始化布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        //加载数据
        List<PetsCommunityBean> list = new ArrayList<>();
        list.add(new PetsCommunityBean(R.drawable.ic_item_pets_share01, "《萌宠摄影》"));
        list.add(new PetsCommunityBean(R.drawable.ic_item_pets_share02, "《萌圈故事》"));
        list.add(new PetsCommunityBean(R.drawable.ic_item_pets_share03, "《萌宠俱乐部》"));
        mAdapter = new PetsCommunityAdapter(list);
        // The adapter is created and attached here, before widgetListener sets its click listener,
        // so init must run first.
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void widgetListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Position 0 passes no extras.
                if (position == 0) {
                    IntentUtil.gotoActivity(activity, PetsPhotoActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    // Position 1 sends type "2" and every later position sends "3".
                    // RecommendItemActivity puts this value into its list request.
                    if (position == 1) {
                        //2:萌圈故事
                        bundle.putString("type", "2");
                    } else {
                        //3：萌宠俱乐部
                        bundle.putString("type", "3");
                    }
                    // The title comes from the tapped item. For example, position 2 gives
                    // "《萌宠俱乐部》", which RecommendItemActivity shows in its title bar.
                    bundle.putString("title", mAdapter.getItem(position).getTitle());

                    IntentUtil.gotoActivity(activity, RecommendItemActivity.class, bundle);
                }
            }
        });
    }


}
