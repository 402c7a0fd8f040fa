/*
 * Renders dictionary options as chips in a ListView-style adapter. Entries whose selected flag is
 * set get a gold gradient and the rest show in gray; the adapter only reads that flag and never
 * changes it.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.DictBean;

import java.util.ArrayList;

public class DictListAdapter extends ListViewBaseAdapter<DictBean> {

    public DictListAdapter(Context mContext, ArrayList<DictBean> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_dict_listview;
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        TextView txt_content = holder.getView(R.id.txt_content);
        DictBean dictBean = dataList.get(position);
        txt_content.setText(dictBean.getName());
        // Names longer than four characters get the smaller size, so a five-character name uses 12
        // and a four-character one uses 14.
        txt_content.setTextSize(dictBean.getName().length() > 4 ? 12f : 14f);
        if (dictBean.getSelected()) {
            txt_content.setBackgroundResource(R.drawable.shape_gold_gradient);
            txt_content.setTextColor(context.getResources().getColor(R.color.bg_default));
        } else {
            txt_content.setBackgroundResource(R.drawable.shape_gray_gradient_3);
            txt_content.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
        // Returns the same view it was handed; the base class supplies both the view and the
        // holder.
        return view;
    }
}
