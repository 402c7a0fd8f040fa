/*
 * Wraps an image URL, an optional local path and a cached Drawable, and draws the image into an
 * ImageView with 2dp rounded corners. The first bind fetches the Drawable through
 * YmUtils.loadBitmap and caches it in this bean. Later binds reuse the cache and skip the fetch.
 * The view's tag must hold the URL string, because the result of the fetch is applied only while
 * the tag still matches.
 */
package com.fenriza.consumer.bean;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.utils.GlideDrawableUtil;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.bean.BaseBean;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.glide.BitmapTransformation;
import com.peldetra.modulecommon.utils.glide.RoundedCornersTransformation;

import org.json.JSONObject;

public class ImageBean extends BaseBean {

    private String url;
    private String localUrl;
    /**
     * Only setDrawable and the load callback assign this field, and both pass a Drawable, so the
     * cast in getDrawable() holds.
     */
    private Object drawable;

    public ImageBean(String url) {
        this.url = url;
    }

    public ImageBean(String url, String localUrl) {
        this.url = url;
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Drawable getDrawable() {
        return (Drawable) drawable;
    }

    /**
     * Returns nothing: it binds the image into the view, either right away from the cache or later
     * when the fetch completes.
     */
    public void getDrawable(ImageView imageView) {
        if (drawable == null) {
            YmUtils.getInstance().loadBitmap(url, new OnObjectCallBack<Drawable>() {
                @Override
                public void onResult(Drawable drawable) {
                    if (drawable != null) {
                        // If the view's tag changed to another URL while the fetch ran, the result
                        // is dropped, neither cached nor shown, and the next call fetches again.
                        String tag = (String) imageView.getTag();
                        if (url.equals(tag)) {
                            // The Drawable is cached before drawing, so later calls take the else
                            // branch.
                            ImageBean.this.drawable = drawable;
                            // The radius is 2dp converted to pixels for the current screen.
                            BitmapTransformation[] roundTransform = {new RoundedCornersTransformation(ScreenUtil.dip2px(2.0F), 0)};
                            GlideDrawableUtil.loadRoundImage(ModuleBaseApplication.getInstance().getAppContext(),ImageBean.this.drawable, imageView, roundTransform);
                        }
                    }
                }
            });
        } else {
            // A new transformation is built on every cached bind.
            BitmapTransformation[] roundTransform = {new RoundedCornersTransformation(ScreenUtil.dip2px(2.0F), 0)};
            GlideDrawableUtil.loadRoundImage(ModuleBaseApplication.getInstance().getAppContext(),drawable, imageView, roundTransform);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
