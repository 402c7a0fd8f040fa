/*
 * Loads one news article by the id passed in the bundle and shows its title, cover image and HTML
 * body. Inline images in the body are read through a local-file image getter. The request is sent
 * from init, and the views are filled only in its success callback. A failure shows the server's
 * message.
 */
package com.fenriza.consumer.activity.vest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.HomeHotNewsDetailBean;

import java.util.HashMap;

/**
 * 热门资讯详情
 */
public class HomeHotNewsDetailActivity extends BaseActivity {

    private ImageView iv_avatar;
    private TextView txt_name;
    private TextView txt_content;

    /**
     * Stays empty when no bundle is given. Bundle.getString returns null when the bundle lacks
     * "id", and that null is sent as is.
     */
    private String id="";

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_name = findViewByIds(R.id.txt_name);
        txt_content = findViewByIds(R.id.txt_content);
    }

    @Override
    protected void init(Bundle bundle) {
        if (null != bundle){
            id = bundle.getString("id");
        }

        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        consultInfo();
    }

    /**
     * 资讯详情
     */
    private void consultInfo(){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id",id);
        RequestUtil.getInstance().get(ConfigServer.CONSULT_INFO, hashMap, new HttpRequestCallBack(HomeHotNewsDetailBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                HomeHotNewsDetailBean bean = (HomeHotNewsDetailBean) result;
                txt_name.setText(bean.getTitle());
                // Html.fromHtml asks imageGetter for a drawable for each img tag in the body.
                txt_content.setText(Html.fromHtml(bean.getContent(), imageGetter, null));
                Util.loadImage(activity,bean.getImage(),iv_avatar);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * An instance field, so it is set when the activity is constructed and is ready before any
     * request callback uses it.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // createFromPath reads the source as a local file path. A source that is not a
            // readable image file yields null.
            Drawable d = Drawable.createFromPath(source);
            if (d==null){
                return null;
            }else {
                // A drawable draws nothing until its bounds are set. Using its intrinsic width and
                // height shows the image at its natural size.
                d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
                return d;
            }
        }
    };

    @Override
    protected void widgetListener() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_hot_news_detail;
    }
}
