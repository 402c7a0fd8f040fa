/*
 * Coupon list adapter that inflates item_manager_detail for each CouponsBean.DataBean. Its convert
 * sets no data, so rows show only the layout's own content.
 */
package com.fenriza.consumer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CouponsBean;

public class ManagerDetailAdapter extends BaseQuickAdapter<CouponsBean.DataBean, BaseViewHolder> {

    public ManagerDetailAdapter() {
        super(R.layout.item_manager_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsBean.DataBean item) {
    }
}
