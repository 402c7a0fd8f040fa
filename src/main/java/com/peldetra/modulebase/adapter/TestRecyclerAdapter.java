/*
 * Binds each string in the list to a RecyclerView row, loading it as an image and opening
 * ImageBrowseActivity with the full list and the tapped position on click. It reuses the list row
 * layout, so the holder from the base adapter exposes the same two image views.
 */
package com.peldetra.modulebase.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.ImageBrowseActivity;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.RecyclerViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.picasso.PicassoUtil;

import java.util.ArrayList;

public class TestRecyclerAdapter extends RecyclerViewBaseAdapter<String> {

    public TestRecyclerAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
    }


    @Override
    public int getContentViewId() {
        return R.layout.item_test_listview;
    }


    @Override
    public void getItemView(final int position, ViewHolder holder) {
        ImageView imgRound   = holder.getView(R.id.img_portrait_round);
        ImageView imgCircle  = holder.getView(R.id.img_portrait_circle);

        // Only the round image is visible in this adapter; GONE hides the circle view and frees
        // its space, though the Glide load into it below still runs with the mirrored index
        // size-position-1.
        imgCircle.setVisibility(View.GONE);

        imgRound.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgCircle.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //使用Picasso加载图片
        PicassoUtil.loadImage(context, dataList.get(position), imgRound);
        //使用Glide加载图片
        GlideUtil.loadImage(context, dataList.get(Math.abs(dataList.size()-position-1)), imgCircle);

        // The listener goes on the holder's root view and is replaced on each bind, so the
        // position it sends is the one bound most recently.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至新的页面
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(ConstantKey.INTENT_KEY_DATAS, dataList);
                bundle.putInt(ConstantKey.INTENT_KEY_POSITION, position);
                IntentUtil.gotoActivity(context, ImageBrowseActivity.class, bundle);
            }
        });

    }

}
