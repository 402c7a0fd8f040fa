/*
 * Builds a title bar from the view_title_white layout. It has a left image button, a second left
 * image, a left text button, a centre title and subtitle, and right image and text buttons.
 * findViews binds the child views, and initTypeArray applies the XML attributes. The public
 * setters each show one child and set its image, text, colour or click handler. The built-in
 * left-button action hides the soft keyboard and finishes the host activity. The remaining methods
 * recolour the bar, change background and title alpha, and pad the bar below the status bar.
 */
package com.peldetra.modulecommon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;

public class TitleViewWhite extends BaseViewGroup {

    /**
     * Assigned in findViews, and every setter below dereferences them, so none of these methods
     * may run before findViews.
     */
    private TextView txt_left, txt_title, txt_title2, txt_right;
    private ImageView img_left, img_left_new, img_right, img_right_new;

    public TitleViewWhite(Context context) {
        super(context);
    }

    public TitleViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleViewWhite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_title_white;
    }

    @Override
    public void findViews() {
        img_left = findViewByIds(R.id.img_left);
        img_left_new = findViewByIds(R.id.img_left_new);
        img_right = findViewByIds(R.id.img_right);
        img_right_new = findViewByIds(R.id.img_right_new);
        txt_left = findViewByIds(R.id.txt_left);
        txt_right = findViewByIds(R.id.txt_right);
        txt_title = findViewByIds(R.id.txt_title);
        txt_title2 = findViewByIds(R.id.txt_title2);
        // Tags the root with this string so the bar can be found by tag lookup.
        this.setTag("TitleView");
        // The background starts fully opaque: 1f maps to alpha 255.
        setViewAlpha(1f);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void widgetListener() {

    }

    /**
     * 初始化自定义属性
     *
     * @param attrs
     */
    @Override
    public void initTypeArray(AttributeSet attrs) {
        // Reads the TitleView styleable and touches txt_title, img_left and txt_left, so it
        // depends on findViews having assigned them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        try {
            String mTitle = typedArray.getString(R.styleable.TitleView_title);
            // Both flags default to false, so a bar declared without these attributes hides the
            // left image and left text.
            Boolean showImg = typedArray.getBoolean(R.styleable.TitleView_img_left, false);
            Boolean showTxt = typedArray.getBoolean(R.styleable.TitleView_txt_left, false);

            if (!TextUtils.isEmpty(mTitle)) {
                txt_title.setText(mTitle);
            }
            if (showImg) {
                // The no-argument overload keeps the drawable from the layout and only attaches
                // the default close action.
                setLeftBtnImg();
                img_left.setVisibility(VISIBLE);
            } else {
                img_left.setVisibility(GONE);
            }
            if (showTxt) {
                setLeftBtnTxt();
                txt_left.setVisibility(VISIBLE);
            } else {
                txt_left.setVisibility(GONE);
            }
        } finally {
            // Recycling in finally returns the typed array even if one of the setters throws.
            typedArray.recycle();//回收
        }
    }

    /**
     * 设置左边图片按钮
     *
     * @param resId
     * @param listener
     */
    public void setLeftBtnImg(int resId, View.OnClickListener listener) {
        // Replaces both the drawable and the handler; the listener passed in fully replaces the
        // default close action.
        img_left.setVisibility(View.VISIBLE);
        img_left.setImageResource(resId);
        img_left.setOnClickListener(listener);
    }

    /**
     * 设置左边图片按钮
     *
     * @param resId 资源id
     */
    public void setLeftBtnImg(int resId) {
        img_left.setVisibility(View.VISIBLE);
        img_left.setImageResource(resId);
        // Default back action: hide the keyboard for the root view, then finish. It requires the
        // view's context to be an Activity, or the cast fails on click.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束软键盘
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 设置左边图片按钮的默认实现逻辑
     */
    public void setLeftBtnImg() {
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束软键盘
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 设置左边文字按钮的默认实现逻辑
     */
    public void setLeftBtnTxt() {
        txt_left.setVisibility(View.VISIBLE);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束软键盘
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 设置左边图片按钮
     */
    public void setLeftBtnImg(final OnClickListener listener) {
        // Leaves the layout's image in place and swaps only the handler.
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(listener);
    }

    /**
     * 设置左边文字按钮
     *
     * @param text 文字
     */
    public void setLeftBtnTxt(String text) {
        txt_left.setVisibility(View.VISIBLE);
        // The text is parsed as HTML, so markup such as <b> renders and entities such as &amp;
        // show decoded. Plain strings display unchanged.
        txt_left.setText(Html.fromHtml(text));
        txt_left.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 结束软键盘
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 设置左边文字按钮
     *
     * @param text     文字
     * @param listener 监听
     */
    public void setLeftBtnTxt(String text, final OnClickListener listener) {
        txt_left.setVisibility(View.VISIBLE);
        txt_left.setText(Html.fromHtml(text));
        txt_left.setOnClickListener(listener);
    }

    /**
     * 设置左边文字按钮
     *
     * @param color 文字颜色
     */
    public void setLeftBtnTxtColor(int color) {
        // Setting a colour also makes the left text visible, even if it has no text yet.
        txt_left.setVisibility(View.VISIBLE);
        txt_left.setTextColor(color);
    }

    /**
     * 设置左边图片按钮样式二
     *
     * @param resId    资源图片id
     * @param listener 点击监听
     */
    public void setLeftBtnImgNew(int resId, OnClickListener listener) {
        // A separate slot from img_left, so both left images can be shown at once.
        img_left_new.setVisibility(View.VISIBLE);
        img_left_new.setImageResource(resId);
        img_left_new.setOnClickListener(listener);
    }

    /**
     * 设置右边图片按钮
     *
     * @param resId
     */
    public void setRightBtnImg(int resId) {
        // Attaches no click handler; the two-argument overload delegates here and then adds one.
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(resId);
    }

    /**
     * 设置右边图片按钮
     *
     * @param resId    资源图片id
     * @param listener 点击监听
     */
    public void setRightBtnImg(int resId, OnClickListener listener) {
        // Delegating keeps visibility and image handling in one place.
        setRightBtnImg(resId);
        img_right.setOnClickListener(listener);
    }

    /**
     * 设置右边文字按钮
     *
     * @param text     文字
     * @param listener 点击监听
     */
    public void setRightBtnTxt(String text, OnClickListener listener) {
        setRightBtnTxt(text);
        txt_right.setOnClickListener(listener);
    }

    /**
     * 设置右边文字按钮
     *
     * @param resId    文字
     * @param listener 点击监听
     */
    public void setRightBtnTxt(int resId, OnClickListener listener) {
        // Resolves the resource to a string and goes through the String overloads, so resource
        // text is HTML-parsed too.
        setRightBtnTxt(context.getString(resId), listener);
    }

    /**
     * 设置右边文字按钮
     *
     * @param resId 文字
     */
    public void setRightBtnTxt(int resId) {
        setRightBtnTxt(context.getString(resId));
    }

    /**
     * 设置右边文字按钮
     *
     * @param text 文字
     */
    public void setRightBtnTxt(String text) {
        txt_right.setVisibility(View.VISIBLE);
        // Attaches no handler; only the overloads that take a listener make this text clickable.
        txt_right.setText(Html.fromHtml(text));
    }

    /**
     * 设置右边文字按钮
     *
     * @param color 文字颜色
     */
    public void setRightBtnTxtColor(int color) {
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setTextColor(color);
    }

    /**
     * 设置右边图片按钮样式二
     *
     * @param resId    资源图片id
     * @param listener 点击监听
     */
    public void setRightBtnImgNew(int resId, OnClickListener listener) {
        setRightBtnImgNew(resId);
        img_right_new.setOnClickListener(listener);
    }

    /**
     * 设置右边图片按钮样式二
     *
     * @param resId 资源图片id
     */
    public void setRightBtnImgNew(int resId) {
        img_right_new.setVisibility(View.VISIBLE);
        img_right_new.setImageResource(resId);
    }

    /**
     * 设置标题栏的title
     *
     * @param resId 文字
     */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    /**
     * 设置标题栏的title
     *
     * @param title 文字
     */
    public void setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        // Unlike the side buttons, the title is set as plain text, not parsed as HTML.
        txt_title.setText(title);
    }

    /**
     * 设置标题点击弹窗叉
     *
     * @param listener 点击监听
     */
    public void setOnTitleListener(OnClickListener listener) {
        // Places the arrow on the right of the title with a 5 dp gap and turns the whole title
        // into the tap target.
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_left_black);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5));
        txt_title.setOnClickListener(listener);
    }

    /**
     * 设置标题点击弹窗叉后的标题箭头
     *
     * @param imgResId 箭头资源id
     */
    public void setOnTitleRightImg(int imgResId) {
        // Swaps only the trailing drawable and leaves any title listener in place, so it can
        // change the arrow after setOnTitleListener.
        Drawable drawable = getResources().getDrawable(imgResId);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5));
    }

    /**
     * 设置标题栏的title2
     *
     * @param title 文字
     */
    public void setSecondTitle(String title) {
        txt_title2.setVisibility(View.VISIBLE);
        // The subtitle is shown only once this is called, and like the title it is plain text.
        txt_title2.setText(title);
    }

    /**
     * 设置根View 背景色
     *
     * @param color
     */
    public void setBgColor(int color, int textColor) {
        // Recolours the root background and all four text views; the image views keep their
        // drawables.
        viewParent.setBackgroundColor(color);
        txt_title.setTextColor(textColor);
        txt_title2.setTextColor(textColor);
        txt_right.setTextColor(textColor);
        txt_left.setTextColor(textColor);
    }

    /**
     * 设置根View的透明度
     *
     * @param alpha
     */
    public void setViewAlpha(float alpha) {
        // mutate() gives this view its own drawable state, so the alpha change does not spread to
        // other views using the same background resource. Example: 0.5 gives 127.5, truncated to
        // 127.
        viewParent.getBackground().mutate().setAlpha((int) (255f * alpha));
    }

    /**
     * 设置标题字体透明度
     */
    public void setTitleAlpha(float alpha) {
        // Keeps the title's current RGB and replaces only its alpha. Example: 0.4 gives 102.
        int currentTextColor = txt_title.getCurrentTextColor();
        txt_title.setTextColor(getColor(currentTextColor, (int) (alpha * 255)));
    }

    public int getColor(int color, int alpha) {
        // Masking before shifting keeps each channel in 0..255 and drops the colour's own alpha
        // byte. Example: 0xFF336699 with alpha 128 gives red 51, green 102, blue 153, so the
        // result is argb(128, 51, 102, 153).
        int red = (color & 0xff0000) >> 16;//取高两位
        int green = (color & 0x00ff00) >> 8;//取中两位
        int blue = (color & 0x0000ff);//取低两位
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 设置沉浸式，使用system view
     *
     */
    public void setTranslucentStatus() {
        // On API 19 and later, top padding equal to the status bar height keeps content below a
        // status bar drawn over the bar. Left, right and bottom padding become 0.
        if (Build.VERSION.SDK_INT >= 19) {
            viewParent.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
        }
    }

}
