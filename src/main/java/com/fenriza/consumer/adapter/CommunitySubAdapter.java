/*
 * Shows one image per URL string in the grid nested inside a community post row, loading each into
 * the cell's iv_avatar view through Util.loadImage.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;

import java.util.List;

public class CommunitySubAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommunitySubAdapter(List<String> list) {
        super(R.layout.item_community_sub, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Util.loadImage(getContext(), item, helper.getView(R.id.iv_avatar));
    }
}
