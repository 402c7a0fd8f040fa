/*
 * Binds each string of dataList to a row of an iOS-style option dialog, showing its text, a
 * divider under every row except the last, and an optional text color for each position taken from
 * positionColor.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogIosAdapter extends ListViewBaseAdapter<String> {

    private HashMap<Integer, Integer> positionColor = null;

    public DialogIosAdapter(Context context, ArrayList<String> data, HashMap<Integer, Integer> positionColor) {
        super(context, data);

        this.positionColor = positionColor;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_dialog_ios_listview;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView txtItem = holder.getView(R.id.item_group_dialog_button);
        View viewLine = holder.getView(R.id.view_line);

        // Both branches set the visibility because a reused row may still carry the other state.
        if (position == dataList.size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        txtItem.setText(dataList.get(position));

        if (positionColor != null && positionColor.size() > 0) {
            // With map {0: red} and three rows, row 0 is red and rows 1 and 2 get title_bg_color;
            // a null or empty map skips coloring entirely.
            if (positionColor.get(position) != null) {
                txtItem.setTextColor(positionColor.get(position));
            } else {
                txtItem.setTextColor(context.getResources().getColor(R.color.title_bg_color));
            }
        }

        return convertView;
    }
}
