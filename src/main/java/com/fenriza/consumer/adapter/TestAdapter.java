/*
 * Shows images in square cells half the screen width wide, each filled from the TestDrawableBean
 * at the same index. Tapping a cell opens ImageBrowseActivity at that index with the full list of
 * strings. dataList holds the strings handed to the browser, while beans supplies each row's
 * image, so both are read with the same position.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldetra.modulebase.activity.ImageBrowseActivity;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.RecyclerViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.TestDrawableBean;

import java.util.ArrayList;

public class TestAdapter extends RecyclerViewBaseAdapter<String> {
    /**
     * Empty unless the three-argument constructor supplies a list; getItemView reads it by row
     * index.
     */
    ArrayList<TestDrawableBean> beans = new ArrayList<>();

    public TestAdapter(Context context, ArrayList<String> list) {
        super(context, list);

    }

    public TestAdapter(Context context, ArrayList<String> list, ArrayList<TestDrawableBean> beans) {
        super(context, list);
        this.beans = beans;
    }

    @Override
    public void getItemView(final int position, ViewHolder holder) {
        ImageView imgPortraitRound = holder.getView(R.id.img_portrait_round);
        ImageView imgPortraitCircle = holder.getView(R.id.img_portrait_circle);
        // The circular view stays hidden, so only the rounded view shows an image, though both are
        // sized and cropped alike.
        imgPortraitCircle.setVisibility(View.GONE);
        imgPortraitRound.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgPortraitCircle.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams roundParams = (LinearLayout.LayoutParams) imgPortraitRound.getLayoutParams();
        // Width and height both become half the screen width, so on a 1080-pixel-wide screen each
        // cell is 540 by 540.
        roundParams.width = ScreenUtil.getScreenWidthPx() / 2;
        roundParams.height = ScreenUtil.getScreenWidthPx() / 2;
        LinearLayout.LayoutParams circleParams = (LinearLayout.LayoutParams) imgPortraitCircle.getLayoutParams();
        circleParams.width = ScreenUtil.getScreenWidthPx() / 2;
        circleParams.height = ScreenUtil.getScreenWidthPx() / 2;

        // The bean's URL is stored as the view's tag before the bean fills the view.
        imgPortraitRound.setTag(beans.get(position).getUrl());
        beans.get(position).getDrawable(imgPortraitRound);
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The browser receives the whole string list plus the tapped index, not just one
                // image.
                bundle.putStringArrayList(ConstantKey.INTENT_KEY_DATAS, dataList);
                bundle.putInt(ConstantKey.INTENT_KEY_POSITION, position);
                IntentUtil.gotoActivity(context, ImageBrowseActivity.class, bundle);

            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_test_listview;
    }

}
