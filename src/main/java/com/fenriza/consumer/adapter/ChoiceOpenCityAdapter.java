/*
 * Renders open-area names as chips with BaseQuickAdapter. When type is "1", the chip whose name
 * equals currCityName is highlighted and the others get the normal style. The setters do not
 * refresh the list, so they must be called before the data is set or followed by a notify.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ChoiceOpenCityBean;

/**
 * @functions 开放地区选择
 */
public class ChoiceOpenCityAdapter extends BaseQuickAdapter<ChoiceOpenCityBean.ListOpenCityBean, BaseViewHolder> {
    // 类型: "1" 时高亮当前城市
    private String type;
    // 当前城市
    private String currCityName;

    public void setType(String type) {
        this.type = type;
    }

    public void setCurrCityName(String currCityName) {
        this.currCityName = currCityName;
    }

    public ChoiceOpenCityAdapter() {
        super(R.layout.item_choice_open_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceOpenCityBean.ListOpenCityBean item) {
        TextView bt_open_city = helper.getView(R.id.txt_open_city);
        bt_open_city.setText(item.getAreaName());
        // 高亮当前城市
        if ("1".equals(type)) {
            // TextUtils.equals accepts null, so a null currCityName matches only an item with a
            // null area name.
            if (TextUtils.equals(currCityName, item.getAreaName())) {
                bt_open_city.setBackgroundResource(R.drawable.shape_choice_selected_city);
                bt_open_city.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
            } else {
                bt_open_city.setBackgroundResource(R.drawable.shape_choice_city);
                bt_open_city.setTextColor(getContext().getResources().getColor(R.color.color_323233));
            }
        }
    }
}
