/*
 * Lists MaterialsFaceToFaceBean items, each with its name, a fixed type label and an optional
 * remark line.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialsFaceToFaceBean;

import java.util.ArrayList;

/***
 * 面签、原件
 */
public class MaterialsFaceSignAdapter extends ListViewBaseAdapter<MaterialsFaceToFaceBean> {

    public MaterialsFaceSignAdapter(Context context, ArrayList<MaterialsFaceToFaceBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_materials_face_sign;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        MaterialsFaceToFaceBean bean = dataList.get(position);
        TextView txtName = holder.getView(R.id.txt_name);
        TextView txtType = holder.getView(R.id.txt_type);
        TextView txtRemark = holder.getView(R.id.txt_remark);

        txtName.setText(bean.getName());
        // Every row gets the same type label, whatever the bean holds.
        txtType.setText("原件");
        // Visibility and max lines are set in both branches because recycled rows keep their old
        // state. With no remark the name may take two lines; with a remark the name is cut to one
        // line.
        if (TextUtils.isEmpty(bean.getRemarks())) {
            txtRemark.setVisibility(View.GONE);
            txtName.setMaxLines(2);
        } else {
            txtRemark.setVisibility(View.VISIBLE);
            txtRemark.setText(bean.getRemarks());
            txtName.setMaxLines(1);
        }
        return convertView;
    }
}
