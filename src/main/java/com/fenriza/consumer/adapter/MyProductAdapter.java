/*
 * Shows products by name, with an uploaded marker that appears only when the product's userStatus
 * is "1"; any other value, null included, hides it.
 */
package com.fenriza.consumer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MyProductBean;

import java.util.List;

/**
 * 个人产品
 */
public class MyProductAdapter extends BaseQuickAdapter<MyProductBean, BaseViewHolder> {

    public MyProductAdapter(List<MyProductBean> data) {
        // Rows inflate item_my_product, and the given list becomes the adapter's data.
        super(R.layout.item_my_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProductBean bean) {
        TextView txt_order_status = helper.getView(R.id.txt_order_status);
        ImageView ivUpLoaded = helper.getView(R.id.iv_already_upload);
        txt_order_status.setText(bean.getName());
        ivUpLoaded.setVisibility("1".equals(bean.getUserStatus())?View.VISIBLE:View.GONE);
    }
}
