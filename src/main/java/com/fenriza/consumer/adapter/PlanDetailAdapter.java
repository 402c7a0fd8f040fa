/*
 * Lists plan names and marks each plan whose status is 2 with a selected icon. The single row
 * whose index matches the stored position is highlighted with darker text and a grey background.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PlanDetailBean;

import java.util.ArrayList;

/**
 * 办理计划
 */
public class PlanDetailAdapter extends ListViewBaseAdapter<PlanDetailBean.PlansBean> {
    /**
     * Index of the highlighted row, starting at the first row; it is separate from the getItemView
     * parameter of the same name.
     */
    private int position = 0;

    public PlanDetailAdapter(Context context, ArrayList<PlanDetailBean.PlansBean> list) {
        super(context, list);

    }

    /**
     * Only stores the index; the caller must refresh the list for the highlight to move.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        RelativeLayout rootView = holder.getView(R.id.root_view_plan_detail);
        ImageView ivSelected = holder.getView(R.id.iv_selected);
        TextView txtName = holder.getView(R.id.txt_plan_detail);
        PlanDetailBean.PlansBean bean = dataList.get(position);
        ivSelected.setVisibility(bean.getStatus() == 2 ? View.VISIBLE : View.GONE);
        txtName.setText(bean.getName());
        // The left side is the field; the bare name is the row being bound.
        if (this.position == position) {
            txtName.setTextColor(context.getResources().getColor(R.color.color_323233));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.color_F2F2F5));
        } else {
            txtName.setTextColor(context.getResources().getColor(R.color.color_979799));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.color_FFF));
        }
        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_plan_detail;
    }

}
