/*
 * Each item is an image URL string shown in the iv_avatar view of item_pets_photo, loaded by
 * Util.loadImage with the adapter's context.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;

import java.util.List;

public class PetsPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PetsPhotoAdapter(List<String> data) {
        super(R.layout.item_pets_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        Util.loadImage(getContext(), url, helper.getView(R.id.iv_avatar));
    }
}
