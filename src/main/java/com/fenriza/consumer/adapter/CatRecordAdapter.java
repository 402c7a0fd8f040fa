/*
 * Binds reward record rows: the remark as the title, the amount after "猫粮+", and the transaction
 * time as a date.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.DateUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CatRecordBean;

import java.util.ArrayList;

/**
 * 铲屎官记录
 */
public class CatRecordAdapter extends ListViewBaseAdapter<CatRecordBean.DataBean> {

    public CatRecordAdapter(Context mContext, ArrayList<CatRecordBean.DataBean> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_cat_record;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView img_photo = holder.getView(R.id.img_photo);
        TextView txt_count = holder.getView(R.id.txt_count);
        TextView txt_name = holder.getView(R.id.txt_name);
        TextView txt_date = holder.getView(R.id.txt_date);
        CatRecordBean.DataBean bean = dataList.get(position);
        txt_name.setText(bean.getRemark());
        txt_count.setText("猫粮+" + bean.getAmount());
        // Any exception while formatting leaves the date blank instead of breaking the row.
        try {
            // transTime is treated as milliseconds and shown in the "yyyy-MM-dd HH:mm:ss" pattern.
            txt_date.setText(DateUtil.millis2Time(bean.getTransTime(), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            txt_date.setText("");
        }
        return convertView;
    }
}
