/*
 * Shows community entries as a title beside an image loaded through GlideUtil from the bean's
 * resId, in item_pets_community rows.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PetsCommunityBean;

import java.util.List;

public class PetsCommunityAdapter extends BaseQuickAdapter<PetsCommunityBean, BaseViewHolder> {

    public PetsCommunityAdapter(List<PetsCommunityBean> data) {
        super(R.layout.item_pets_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetsCommunityBean bean) {
        helper.setText(R.id.txt_name, bean.getTitle());
        // RecommendItemAdapter inflates this same layout and binds the same two view ids, but
        // loads its image through a different helper.
        GlideUtil.loadImage(getContext(), bean.getResId(), helper.getView(R.id.iv_avatar));
    }
}
