/*
 * Shows a list of image address strings, each loaded through Util.loadImage into the iv_avatar
 * view of item_material_data.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;

public class MaterialDataFragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MaterialDataFragmentAdapter() {
        super(R.layout.item_material_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Util.loadImage(getContext(), item, helper.getView(R.id.iv_avatar));
    }
}
