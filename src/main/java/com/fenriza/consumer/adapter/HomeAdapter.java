/*
 * Binds home menu entries to rows, each showing a name and an image that GlideUtil loads from the
 * entry's resource id rather than from a URL.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.HomeBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public HomeAdapter(List<HomeBean> list) {
        super(R.layout.item_home, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        helper.setText(R.id.txt_name, item.getName());
        GlideUtil.loadImage(getContext(), item.getResId(), helper.getView(R.id.iv_avatar));
    }
}
