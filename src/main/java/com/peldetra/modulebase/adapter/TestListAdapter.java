/*
 * Binds each string in the list to one list row with two square images, one loaded through Picasso
 * and one through Glide, and opens an image browser when the row is tapped. The base adapter
 * supplies the layout from getContentViewId and recycles rows, handing getItemView a holder for
 * looking up child views. On tap, the row passes the whole list and the tapped position on to
 * ImageBrowseActivity.
 */
package com.peldetra.modulebase.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.ImageBrowseActivity;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.picasso.PicassoUtil;

import java.util.ArrayList;

public class TestListAdapter extends ListViewBaseAdapter<String> {

    public TestListAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
    }


    @Override
    public int getContentViewId() {
        return R.layout.item_test_listview;
    }


    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        // The round image shows the entry at position, while the circle image shows the mirrored
        // entry at size-position-1, so with five items row 0 pairs index 0 with index 4 and row 2
        // shows index 2 twice.
        ImageView imgRound   = holder.getView(R.id.img_portrait_round);
        ImageView imgCircle  = holder.getView(R.id.img_portrait_circle);

        imgRound.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgCircle.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Both images are sized to half the screen width on each side, so on a 1080-pixel-wide
        // screen each becomes 540 by 540.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imgRound.getLayoutParams();
        params1.width = ScreenUtil.getScreenWidthPx()/2;
        params1.height = ScreenUtil.getScreenWidthPx()/2;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imgCircle.getLayoutParams();
        params2.width = ScreenUtil.getScreenWidthPx()/2;
        params2.height = ScreenUtil.getScreenWidthPx()/2;

        //使用Picasso加载图片
        PicassoUtil.loadRoundImage(context, dataList.get(position), imgRound, 1);
        //使用Glide加载图片
        GlideUtil.loadRoundImage(context, dataList.get(Math.abs(dataList.size()-position-1)), imgCircle, 1);

        // The listener is replaced on every bind, so a recycled row reports the position it
        // currently shows rather than the one it was first created for; position is captured as a
        // final value at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至新的页面
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(ConstantKey.INTENT_KEY_DATAS, dataList);
                bundle.putInt(ConstantKey.INTENT_KEY_POSITION, position);
                IntentUtil.gotoActivity(context, ImageBrowseActivity.class, bundle);
            }
        });
        return convertView;
    }


}
