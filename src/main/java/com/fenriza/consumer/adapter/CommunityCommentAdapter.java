/*
 * Binds each comment to a row of the item_community_comment layout, showing the commenter's name,
 * the comment text, the creation time formatted for list display and the avatar loaded through
 * Util.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CommunityCommentBean;

import java.util.List;

public class CommunityCommentAdapter extends BaseQuickAdapter<CommunityCommentBean, BaseViewHolder> {

    public CommunityCommentAdapter(List<CommunityCommentBean> list) {
        super(R.layout.item_community_comment, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityCommentBean item) {
        // The same TimeUtils helper formats post times in the community list, so comments and
        // posts show times alike.
        String createTime = TimeUtils.getTimeForListView(item.getCreateTime());
        helper.setText(R.id.txt_name, item.getUserName());
        helper.setText(R.id.txt_content, item.getCommentContext());
        helper.setText(R.id.txt_time, createTime);
        Util.loadImage(getContext(), item.getHeadUrl(), helper.getView(R.id.iv_avatar));
    }

}
