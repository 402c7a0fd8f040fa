/*
 * Shows material images in fixed-size cells. Each ImageBean picks one of four sources: a
 * placeholder when url is empty, an add icon when url is "add", the local file when localUrl is
 * set, or else the remote url. A remote image is read from CacheDisk first; on a miss YmUtils
 * downloads it, and the view tag stops a late download from landing in a recycled cell.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ImageBean;

import java.util.ArrayList;

/**
 * 资料项图片
 */
public class MaterialsItemImgAdapter extends ListViewBaseAdapter<ImageBean> {

    public MaterialsItemImgAdapter(Context context, ArrayList<ImageBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_materials_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView imgContent = holder.getView(R.id.img_content);
        // Four cells share the screen width less 75dp. For example, a 1080px screen at density 3
        // gives (1080 − 225) / 4 = 213.75, which truncates to 213px.
        imgContent.getLayoutParams().width = (int) ((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(75)) / 4.0f);
        // The height keeps a 73:55 ratio to the unrounded width: 213.75 / 73 × 55 ≈ 161.04, so
        // 161px.
        imgContent.getLayoutParams().height = (int) (((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(75)) / 4.0f)/73*55);
        imgContent.setAdjustViewBounds(true);
        // Clearing the tag makes any download still running for this recycled view fail the
        // equality check in showImg.
        imgContent.setTag(R.id.img_content, null);
        ImageBean bean = dataList.get(position);
        if (TextUtils.isEmpty(bean.getUrl())) {
            imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(R.drawable.pic_id_back).into(imgContent);
        } else {
            if ("add".equals(bean.getUrl())) {
                imgContent.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context).load(R.drawable.con2_icon_jiah).into(imgContent);
            } else {
                // A non-empty local path wins over the remote url, which then serves only as a
                // cache key when localUrl is empty.
                if (TextUtils.isEmpty(bean.getLocalUrl())) {
                    imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Bitmap bitmap = CacheDisk.getInstance(context).getBitmap(bean.getUrl());
                    if (bitmap == null) {
                        showImg(bean.getUrl(), imgContent);
                    } else {
                        showCacheImg(bitmap, imgContent);
                    }
                } else {
                    imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(bean.getLocalUrl()).into(imgContent);
                }
            }
        }
        return convertView;
    }

    /**
     * The url is stored as the tag before the async load. On callback the drawable goes to the
     * view only if the tag still matches, but it is written to the disk cache either way. A null
     * drawable does nothing.
     */
    private void showImg(final String imgUrl, final ImageView imageView) {
        imageView.setTag(R.id.img_content, imgUrl);
        YmUtils.getInstance().loadBitmap(imgUrl, (Drawable drawable) -> {
            if (drawable != null) {
                if (imgUrl.equals(imageView.getTag(R.id.img_content))) {
                    Glide.with(context).asDrawable().load(drawable).into(imageView);
                }
                CacheDisk.getInstance(context).putDrawable(imgUrl, drawable);
            }
        });
    }

    /**
     * Hands the cached bitmap to Glide, skipping the download.
     */
    private void showCacheImg(final Bitmap cacheBitmap, final ImageView imageView) {
        Glide.with(context).load(cacheBitmap).into(imageView);
    }
}
