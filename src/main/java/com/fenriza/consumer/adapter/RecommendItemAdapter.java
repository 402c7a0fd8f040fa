/*
 * Shows recommended consult entries as a title plus an image, reusing the item_pets_community row
 * layout and its txt_name and iv_avatar views.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.RecommendItemBean;

import java.util.List;

public class RecommendItemAdapter extends BaseQuickAdapter<RecommendItemBean.ConsultInfoVOListBean, BaseViewHolder> {

    public RecommendItemAdapter(List<RecommendItemBean.ConsultInfoVOListBean> data) {
        super(R.layout.item_pets_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendItemBean.ConsultInfoVOListBean bean) {
        helper.setText(R.id.txt_name, bean.getTitle());
        // The image is loaded from the bean's image value through Util.loadImage rather than
        // GlideUtil.
        Util.loadImage(getContext(), bean.getImage(), helper.getView(R.id.iv_avatar));
    }
}
