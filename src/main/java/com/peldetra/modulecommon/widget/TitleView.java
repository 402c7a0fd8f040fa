/*
 * A title bar built on BaseViewGroup. findViews looks up the children of R.layout.view_title, and
 * initTypeArray reads the XML attributes to set the title and show default back buttons, so it
 * needs findViews to have run first. The public setters each show one part (a left or right image
 * or text button, the title, subtitle or sign-in switch) and attach its text, image, color or
 * click listener. The default back actions hide the keyboard and finish the hosting Activity, and
 * color setters take resource IDs resolved through the context.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;

public class TitleView extends BaseViewGroup {

    private LinearLayout linearSwitch;
    private Switch title_switch;
    private TextView title_switch_txt;

    private ImageView img_left;
    private ImageView img_left_new;
    private ImageView img_right;
    private ImageView img_right_new;
    private TextView txt_left;
    private TextView txt_right;
    private TextView txt_title;

    private TextView txt_title2;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initTypeArray(AttributeSet attrs) {
        // Recycling in finally returns the TypedArray even if one of the setters below throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        try {
            String title = a.getString(R.styleable.TitleView_title);
            // Both flags default to false, so without the attributes the left image and left text
            // buttons are hidden.
            Boolean img_left = a.getBoolean(R.styleable.TitleView_img_left, false);
            Boolean txt_left = a.getBoolean(R.styleable.TitleView_txt_left, false);
            // A missing or empty title leaves whatever text the layout gives txt_title.
            if (!TextUtils.isEmpty(title)) {
                txt_title.setText(title);
            }
            if (img_left) {
                // This overload keeps the layout's image and only adds the back action.
                setLeftBtnImg();
                this.img_left.setVisibility(View.VISIBLE);
            } else {
                this.img_left.setVisibility(View.GONE);
            }
            if (txt_left) {
                setLeftBtnTxt();
                this.txt_left.setVisibility(View.VISIBLE);
            } else {
                this.txt_left.setVisibility(View.GONE);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_title;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void findViews() {
        linearSwitch = findViewByIds(R.id.linear_switch);
        title_switch = findViewByIds(R.id.title_switch);
        title_switch_txt = findViewByIds(R.id.title_switch_txt);

        img_left = findViewByIds(R.id.img_left);
        img_left_new = findViewByIds(R.id.img_left_new);
        img_right = findViewByIds(R.id.img_right);
        img_right_new = findViewByIds(R.id.img_right_new);
        txt_left = findViewByIds(R.id.txt_left);
        txt_right = findViewByIds(R.id.txt_right);
        txt_title = findViewByIds(R.id.txt_title);
        txt_title2 = findViewByIds(R.id.txt_title2);
        this.setTag("TitleView");
        // mutate() in setViewAlpha gives this bar its own background state, so later alpha changes
        // don't reach other views sharing that drawable; the background must already exist here.
        setViewAlpha(1.0f);
    }

    @Override
    public void widgetListener() {
    }

    /**
     * 设置签到切换的显示状态
     *
     * @param visibility
     */
    public void setLinearSwitch(int visibility) {
        linearSwitch.setVisibility(visibility);
    }

    public void setChecked(boolean flag) {
        title_switch.setChecked(flag);
        // Only this method updates the label: true shows 签到, false 签出. A user toggling the switch
        // changes no text unless the listener calls setChecked.
        title_switch_txt.setText(flag ? "签到" : "签出");
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        title_switch.setOnCheckedChangeListener(listener);
    }

    public void setLeftBtnImgPadding(int padding) {
        // Horizontal padding is fixed at 15 raw pixels; only top and bottom take the argument.
        img_left.setPadding(15, padding, 15, padding);
    }

    public void setLeftBtnImg(int resource, OnClickListener listener) {
        this.img_left.setVisibility(View.VISIBLE);
        this.img_left.setImageResource(resource);
        this.img_left.setOnClickListener(listener);
    }

    public void setLeftBtnImg(int resource) {
        this.img_left.setVisibility(View.VISIBLE);
        this.img_left.setImageResource(resource);
        this.img_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then finishes the Activity; if the context is not an
                // Activity, the cast throws ClassCastException on click.
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();

            }
        });
    }

    /**
     * Same back action as the one-argument overload, but the image set in the layout is kept.
     */
    public void setLeftBtnImg() {
        this.img_left.setVisibility(View.VISIBLE);
        this.img_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    public void setLeftBtnTxt() {
        this.txt_left.setVisibility(View.VISIBLE);
        this.txt_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Shows the left image with the caller's listener and leaves its image unchanged.
     */
    public void setLeftBtnImg(OnClickListener listener) {
        this.img_left.setVisibility(View.VISIBLE);
        this.img_left.setOnClickListener(listener);
    }

    public void setLeftBtnTxt(String text) {
        this.txt_left.setVisibility(View.VISIBLE);
        // Html.fromHtml parses the text as HTML, so tags like <b> render and a literal < or & must
        // be escaped.
        this.txt_left.setText(Html.fromHtml(text));
        this.txt_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    public void setLeftBtnTxt(String text, OnClickListener listener) {
        this.txt_left.setVisibility(View.VISIBLE);
        this.txt_left.setText(Html.fromHtml(text));
        this.txt_left.setOnClickListener(listener);
    }

    public void setLeftBtnTxtColor(int color) {
        this.txt_left.setVisibility(View.VISIBLE);
        // The argument is a color resource ID, not an ARGB value; a raw color passed here is
        // looked up as an ID.
        this.txt_left.setTextColor(context.getResources().getColor(color));
    }

    //左边按钮图片
    public void setLeftBtnImgNew(int resource, OnClickListener listener) {
        this.img_left_new.setVisibility(View.VISIBLE);
        this.img_left_new.setImageResource(resource);
        this.img_left_new.setOnClickListener(listener);
    }

    //右边按钮图片
    public void setRightBtnImg(int resource) {
        this.img_right.setVisibility(View.VISIBLE);
        this.img_right.setImageResource(resource);
    }

    public void setRightBtnImg(int resource, OnClickListener listener) {
        setRightBtnImg(resource);
        this.img_right.setOnClickListener(listener);
    }

    //右边按钮字体
    public void setRightBtnTxt(String text, OnClickListener listener) {
        setRightBtnTxt(text);
        this.txt_right.setOnClickListener(listener);
    }

    /**
     * Only replaces the listener; visibility and text stay as they are.
     */
    public void setRightBtnTxt(OnClickListener listener) {
        this.txt_right.setOnClickListener(listener);
    }

    /**
     * The int is a string resource ID, resolved and then parsed as HTML by the String overload.
     */
    public void setRightBtnTxt(int txt, OnClickListener listener) {
        setRightBtnTxt(context.getString(txt), listener);
    }

    public void setRightBtnTxt(int txt) {
        setRightBtnTxt(context.getString(txt));
    }

    public void setRightBtnTxt(String text) {
        this.txt_right.setVisibility(View.VISIBLE);
        this.txt_right.setText(Html.fromHtml(text));

    }

    public void setRightBtnTxtColor(int color) {
        this.txt_right.setVisibility(View.VISIBLE);
        this.txt_right.setTextColor(context.getResources().getColor(color));
    }

    public void setRightBtnImgNew(int resource, OnClickListener listener) {
        setRightBtnImgNew(resource);
        this.img_right_new.setOnClickListener(listener);
    }

    public void setRightBtnImgNew(int resource) {
        this.img_right_new.setVisibility(View.VISIBLE);
        this.img_right_new.setImageResource(resource);
    }

    //标题文字
    public void setTitle(int title) {
        setTitle(context.getString(title));
    }

    public void setTitle(String title) {
        this.txt_title.setVisibility(View.VISIBLE);
        this.txt_title.setText(Html.fromHtml(title));
    }

    public void setTitleTxtColor(int color) {
        this.txt_title.setVisibility(View.VISIBLE);
        this.txt_title.setTextColor(this.context.getResources().getColor(color));
    }

    public void setOnTitleListener(OnClickListener listener) {
        txt_title.setOnClickListener(listener);
    }

    /**
     * 设置标题右边添加图片
     *
     * @param resource
     */
    public void setOnTitleRightImg(int resource) //在文字右边画图
    {
        Drawable drawable = getResources().getDrawable(resource);
        // setCompoundDrawablesWithIntrinsicBounds sets all four sides, so this removes any left
        // image from setOnTitleLiftImg, and the reverse holds there.
        txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//左上右下
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5)); // 设置图片和text之间的间距
    }

    /**
     * 设置标题左边添加图片
     *
     * @param resource
     */
    public void setOnTitleLiftImg(int resource) //在文字左边画图
    {
        Drawable drawable = getResources().getDrawable(resource);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//左上右下
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5)); // 设置图片和text之间的间距
    }

    //第二标题文字
    public void setSecondTitle(String text) {
        this.txt_title2.setVisibility(View.VISIBLE);
        // Plain text, unlike setTitle, so HTML tags show literally.
        this.txt_title2.setText(text);
    }

    /**
     * 设置title背景颜色
     *
     * @param color
     */
    public void setTitleBgColor(int color) {
        // Colors viewParent, the whole bar, not just the title text.
        viewParent.setBackgroundColor(context.getResources().getColor(color));
    }

    /**
     * 设置整个title的透明度。
     */
    public void setViewAlpha(float percent) {
        // Maps percent 0..1 to alpha 0..255, truncating, so 0.5 gives 127. Only the background
        // fades; the texts and icons keep their alpha.
        viewParent.getBackground().mutate().setAlpha((int) (255f * percent));
    }

    /**
     * 设置title上面内容的透明度
     *
     * @param percent
     */
    public void setTitleAlpha(float percent) {
        int currentTextColor = txt_title.getCurrentTextColor();//获取当前颜色
        // The new alpha replaces the old one rather than scaling it, so calling this twice with
        // 0.5 still gives 127, not 63.
        int newTextColor = getColor(currentTextColor, (int) (255f * percent));
        txt_title.setTextColor(newTextColor);
    }

    /**
     * 将color值转换成不同的透明色
     *
     * @param color int类型的颜色值
     * @param alpha 0到255
     * @return 返回相对应的颜色值
     */
    public int getColor(int color, int alpha) {
        // Keeps the red, green and blue bytes and swaps in the given alpha: color 0xFF336699 with
        // alpha 128 gives 0x80336699.
        return Color.argb(alpha, (0xff0000 & color) >> 16, (0x00ff00 & color) >> 8, 0x0000ff & color);
    }

    //parent透明状态栏
    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setPadding sets absolute values, so repeat calls do not stack, but any other padding
            // on viewParent is reset to 0. Below API 19 nothing changes.
            viewParent.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
        }

    }


}
