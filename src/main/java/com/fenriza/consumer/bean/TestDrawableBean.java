/*
 * Binds an image URL to an ImageView. It fetches the Drawable once through YmUtils.loadBitmap,
 * caches it, and later sets the cached copy straight into the view without rounding or other
 * transformation. The result of the fetch is applied only if the view's tag still equals the URL.
 */
package com.fenriza.consumer.bean;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.bean.BaseBean;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;

import org.json.JSONObject;

public class TestDrawableBean extends BaseBean {

    private String url = "";
    private Drawable drawable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Returns nothing: it sets the image on the view, either at once from the cache or when the
     * fetch completes.
     */
    public void getDrawable(ImageView imageView) {
        if (drawable == null) {
            YmUtils.getInstance().loadBitmap(url, new OnObjectCallBack<Drawable>() {
                @Override
                public void onResult(Drawable drawable) {
                    if (drawable != null) {
                        String tag = (String) imageView.getTag();
                        // A mismatched tag drops the result, neither cached nor shown, so the next
                        // call fetches again.
                        if (tag.equals(url)) {
                            // The Drawable is cached before it is set, so later calls take the
                            // synchronous else branch.
                            TestDrawableBean.this.drawable = drawable;
                            imageView.setImageDrawable(TestDrawableBean.this.drawable);
                        }
                    }
                }
            });
        } else {
            // The cached Drawable is set directly, on the calling thread.
            imageView.setImageDrawable(drawable);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
