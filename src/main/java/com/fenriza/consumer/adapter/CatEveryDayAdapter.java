/*
 * Binds daily report rows with an image, a name, an optional note, a "猫粮+" reward text and an
 * index/max count.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CatEveryDayBean;

import java.util.ArrayList;

/**
 * @functions 每日喵报
 */
public class CatEveryDayAdapter extends ListViewBaseAdapter<CatEveryDayBean> {

    public CatEveryDayAdapter(Context mContext, ArrayList<CatEveryDayBean> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_cat_every_day;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView img_photo = holder.getView(R.id.img_photo);
        TextView txt_name = holder.getView(R.id.txt_name);
        TextView txt_tips = holder.getView(R.id.txt_tips);
        TextView txt_date = holder.getView(R.id.txt_date);
        TextView txt_count = holder.getView(R.id.txt_count);
        View view_line = holder.getView(R.id.view_line);
        // 最后一条的线不在显示
        if (position == dataList.size() - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        CatEveryDayBean bean = dataList.get(position);
        Util.loadImage(context, bean.getImgUrl(), img_photo);
        txt_name.setText(bean.getName());
        txt_tips.setText(bean.getNote());
        // A null or empty note hides its view so the row does not keep a blank line.
        if (TextUtils.isEmpty(bean.getNote())) {
            txt_tips.setVisibility(View.GONE);
        } else {
            txt_tips.setVisibility(View.VISIBLE);
        }
        // With addNumber 10 this shows "猫粮+10".
        txt_date.setText("猫粮+" + bean.getAddNumber());
        // With index 2 and maxValue 5 this shows "2/5".
        txt_count.setText(bean.getIndex() + "/" + bean.getMaxValue());
        return convertView;
    }
}
