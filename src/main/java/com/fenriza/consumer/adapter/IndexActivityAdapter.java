/*
 * Shows a list of activity banners whose items are drawable resource ids, and routes each tap by
 * row position rather than by item value.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.WebShareActivity;

import java.util.ArrayList;

public class IndexActivityAdapter extends ListViewBaseAdapter<Integer> {

    public IndexActivityAdapter(Context mContext, ArrayList<Integer> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_index_activity;
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        ImageView img_item = holder.getView(R.id.img_item);
        // Each item is used directly as the image resource id.
        img_item.setImageResource(dataList.get(position));
        // Position 0 opens the web share screen with status "2" and the invite page URL taken from
        // the application's stored share URLs. Position 1 shows a coming-soon toast, and any other
        // position ignores the tap, so reordering the list changes what each banner does.
        view.setOnClickListener(v -> {
            switch (position) {
                case 0:
                    ShareUrlsBean sharedUrls = ModuleBaseApplication.getInstance().getShareUrls();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "2");
                    bundle.putString(ConstantKey.INTENT_KEY_STRING, sharedUrls.getInvite_index());
                    IntentUtil.gotoActivity(context, WebShareActivity.class, bundle);
                    break;
                case 1:
                    ToastUtil.showToast(context, "敬请期待~");
                    break;
            }
        });
        return view;
    }
}
