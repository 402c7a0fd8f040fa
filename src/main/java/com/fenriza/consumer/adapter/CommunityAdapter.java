/*
 * Binds community posts to list rows: author, text, relative time, avatar, a like count and a
 * three-column grid of attached images. Tapping the like button sends a GET request through
 * RequestUtil with the post id and a like or withdraw type. On success, the returned count
 * replaces the label and the post id is added to or removed from a set kept in this adapter. Each
 * row binding reads that set to restore the button's selected state, so the state survives
 * scrolling but starts empty for each new adapter.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CommunityBean;
import com.fenriza.consumer.widget.GridSpacingItemDecoration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommunityAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

    /**
     * Ids of posts liked through this adapter instance; only communityNum changes it, and only
     * after a successful request.
     */
    private final Set<String> likedIds = new HashSet<>();

    public CommunityAdapter(List<CommunityBean> list) {
        super(R.layout.item_community, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        String createTime = TimeUtils.getTimeForListView(item.getCreateTime());
        helper.setText(R.id.txt_name, item.getName());
        helper.setText(R.id.txt_content, item.getCommunityShow());
        helper.setText(R.id.txt_time, createTime);
        TextView txtCollect = helper.getView(R.id.txt_collect);
        TextView txtCollectSum = helper.getView(R.id.txt_collect_sum);
        // The count shown here comes from the bound item, while after a like request it comes from
        // the server response data.
        txtCollectSum.setText(item.getNum() + "人觉得很赞");
        RecyclerView recycler = helper.getView(R.id.recycler);
        if (!TextUtils.isEmpty(item.getShowUrl())) {
            recycler.setVisibility(View.VISIBLE);
            // The comma-separated URL string becomes one grid cell per entry, so "a.jpg,b.jpg"
            // shows two images; split drops trailing empty entries, so a trailing comma adds no
            // cell.
            initRecycler(recycler, Arrays.asList(item.getShowUrl().split("\\,")));
        } else {
            recycler.setVisibility(View.GONE);
        }
        Util.loadImage(getContext(), item.getHeadUrl(), helper.getView(R.id.iv_avatar));
        // Set on every bind because rows are recycled; without it a row could keep the liked look
        // of a different post.
        txtCollect.setSelected(likedIds.contains(item.getId()));
        txtCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a selected button withdraws the like ("2"), otherwise it likes ("1")
                String type = txtCollect.isSelected() ? "2" : "1";
                communityNum(txtCollect, txtCollectSum, item.getId(), type);
            }
        });
    }

    private void communityNum(TextView collect, TextView collectNum, String id, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        RequestUtil.getInstance().get(ConfigServer.COMMUNITY_NUM, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        // The response data is appended as returned, with no formatting of its
                        // own.
                        collectNum.setText(data + "人觉得很赞");
                        collect.setSelected("1".equals(type));
                        if ("1".equals(type)) {
                            likedIds.add(id);
                        } else {
                            likedIds.remove(id);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showToast(getContext(), msg);
                    }
                });
    }

    private void initRecycler(RecyclerView recyclerView, List<String> list) {
        // A fresh sub-adapter and layout manager are created on every bind, replacing whatever the
        // recycled grid held before.
        CommunitySubAdapter communitySubAdapter = new CommunitySubAdapter(list);
        recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(), 3));
        // recycled views keep their decoration, so add it only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        }
        recyclerView.setAdapter(communitySubAdapter);
    }
}
