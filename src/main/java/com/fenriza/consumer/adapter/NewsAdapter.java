/*
 * Fills each message row's text with the bean's getContext value, using the item_news layout.
 */
package com.fenriza.consumer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.NewsBean;

import java.util.List;

/**
 * 消息
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsAdapter(List<NewsBean> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean bean) {
        // Only this one text view is bound, and rows get no click handling here.
        helper.setText(R.id.txt_msg_content, bean.getContext());
    }
}
