/*
 * Renders area names in a popup list and highlights the row at currPosition.
 */
package com.fenriza.consumer.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ChoiceOpenCityBean;

/**
 * 弹层城市弹窗
 */
public class ChoicePopubAdapter extends BaseQuickAdapter<ChoiceOpenCityBean.ListOpenCityBean, BaseViewHolder> {

    /**
     * -1 means no row is highlighted, since layout positions start at 0.
     */
    private int currPosition = -1;

    /**
     * Does not redraw; the caller must notify the adapter for the highlight to move.
     */
    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }

    public ChoicePopubAdapter() {
        super(R.layout.item_choice_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceOpenCityBean.ListOpenCityBean item) {
        TextView bt_open_city = helper.getView(R.id.txt_open_city);
        bt_open_city.setText(item.getAreaName());
        // Matches on the row's layout position, not its data. Both branches set colors because
        // rows are recycled.
        if (currPosition == helper.getLayoutPosition()) {
            bt_open_city.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
            bt_open_city.setBackgroundColor(getContext().getResources().getColor(R.color.color_D6C068));
        } else {
            bt_open_city.setTextColor(getContext().getResources().getColor(R.color.color_979799));
            bt_open_city.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFF));
        }
    }
}
