/*
 * Shows a server-provided list for one pet-sharing category. The launch extras give a type code,
 * which is sent as the request parameter, and a title for the title bar. getListInfo's success
 * callback fills a banner image, a total-count label and the list, and only then attaches the
 * adapter to the RecyclerView. Tapping an item opens HomeHotNewsDetailActivity with that item's
 * id.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.RecommendItemAdapter;
import com.fenriza.consumer.bean.RecommendItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe : 萌宠分享 的列表 页
 */
public class RecommendItemActivity extends BaseActivity {

    private ImageView iv_banner;
    private TextView txt_sum;
    private RecyclerView recycler;
    private RecommendItemAdapter mAdapter;
    /**
     * The extras replace these empty defaults. Bundle.getString returns null for a missing key, so
     * type can reach the request as null.
     */
    private String type = "", title = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recommend_item;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_banner = findViewByIds(R.id.iv_banner);
        txt_sum = findViewByIds(R.id.txt_sum);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle extras) {
        if (extras != null) {
            type = extras.getString("type");
            title = extras.getString("title");
        }
        // With no extras this is the empty default title.
        titleView.setTitle(title);
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        //初始化布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        //加载数据
        List<RecommendItemBean.ConsultInfoVOListBean> list = new ArrayList<>();
        // The adapter is created in init before widgetListener registers its click listener on it,
        // and it is filled later by setNewData.
        mAdapter = new RecommendItemAdapter(list);
        getListInfo();
    }

    private void getListInfo() {
        Map<String, Object> map = new HashMap<>();
//        2:萌圈故事  3：萌宠俱乐部
        map.put("type", type);
        RequestUtil.getInstance().get(ConfigServer.GET_LIST_INFO, map, new HttpRequestCallBack(RecommendItemBean.class) {
            @Override
            public void onSuccess(Object data, String msg) {
                RecommendItemBean bean = (RecommendItemBean) data;
                GlideUtil.loadImage(activity, bean.getImage(), iv_banner);
                // The count is the size of the returned list, so seven entries show "全部内容(7)". The
                // same list then becomes the adapter's data, so the label and the rows match.
                txt_sum.setText("全部内容(" + bean.getConsultInfoVOList().size() + ")");
                mAdapter.setNewData(bean.getConsultInfoVOList());
                // Attaching after the data means nothing shows until the first success, and a
                // failed request leaves the list without an adapter.
                recycler.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String errCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }


    @Override
    protected void widgetListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the list from the last
                // successful response.
                RecommendItemBean.ConsultInfoVOListBean bean = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Only the item's id is passed to the detail page.
                bundle.putString("id", bean.getId());
                IntentUtil.gotoActivity(activity, HomeHotNewsDetailActivity.class, bundle);
            }
        });
    }


}
