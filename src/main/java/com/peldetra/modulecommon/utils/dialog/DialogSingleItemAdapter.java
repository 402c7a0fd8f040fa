/*
 * Binds each string of dataList to a row of a single-choice dialog list, showing the text in an
 * optional fixed color, a check mark on the row at checkItem and a divider under every row except
 * the last.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;

import java.util.ArrayList;

public class DialogSingleItemAdapter extends ListViewBaseAdapter<String> {

    /**
     * Index of the row that shows the check mark; any negative value means no mark, while 2, for
     * example, marks only the third row.
     */
    private int checkItem = -1;
    /**
     * -1 keeps the layout's text color; since -1 as an ARGB int is opaque white, white cannot be
     * requested through this field.
     */
    private int itemColor = -1;

    public DialogSingleItemAdapter(Context context, int itemColor, ArrayList<String> data, int checkItem) {
        super(context, data);
        this.itemColor = itemColor;
        this.checkItem = checkItem;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_dialog_listview;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView txtName = holder.getView(R.id.item_dialog_listview_txt_name);
        ImageView imgCheck = holder.getView(R.id.item_dialog_listview_img_check);
        View viewLine = holder.getView(R.id.view_line);

        if (position == dataList.size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        if (itemColor != -1) {
            txtName.setTextColor(itemColor);
        }
        txtName.setText(dataList.get(position));

        if (checkItem > -1 && position == checkItem) {
            imgCheck.setVisibility(View.VISIBLE);
        } else {
            imgCheck.setVisibility(View.GONE);
        }
        return convertView;
    }
}
