/*
 * Renders one settings row from XML attributes: a name label with optional left and right
 * drawables, a value text whose size and color come from attributes, and a divider line with
 * configurable side margins and visibility. initTypeArray writes into the child views, so it
 * depends on findViews having filled them first; setContent later sets the value text.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;

public class CustomSettingItemView extends BaseViewGroup {
    private View view_parent;
    private TextView txt_item_name;
    private TextView txt_item_content;
    private View view_line;
    public CustomSettingItemView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }


    public CustomSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSettingItemView(Context context) {
        super(context);
    }

    @Override
    public void initTypeArray(AttributeSet attributeSet) {
        // The TypedArray is recycled in the finally block, so it is released even if a lookup
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.CustomSettingItemView);
        try{
            String string = typedArray.getString(R.styleable.CustomSettingItemView_left_text);
            if (!TextUtils.isEmpty(string)){
                txt_item_name.setText(string);
            }else{
                // A missing or empty left_text falls back to the literal label unKnow.
                txt_item_name.setText("unKnow");
            }
            // -1 marks an absent drawable attribute; either side may be missing, and passing null
            // leaves that side without a drawable.
            int rightId = typedArray.getResourceId(R.styleable.CustomSettingItemView_drawable_right, -1);
            int leftId = typedArray.getResourceId(R.styleable.CustomSettingItemView_drawable_left, -1);
            Drawable drawable_right = null;
            Drawable drawable_left = null;
            if (rightId!=-1){
                drawable_right = getResources().getDrawable(rightId);
            }
            if (leftId!=-1){
                drawable_left = getResources().getDrawable(leftId);
            }
            txt_item_name.setCompoundDrawablesWithIntrinsicBounds(drawable_left,null,drawable_right,null);

            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it twice; for example, a 14sp attribute on a display with scaled
            // density 2 yields 28 px and shows as 28 px.
            float textSize = typedArray.getDimension(R.styleable.CustomSettingItemView_right_text_size, getResources().getDimension(R.dimen.font_size_little));
            txt_item_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            int color = typedArray.getColor(R.styleable.CustomSettingItemView_right_text_color, context.getResources().getColor(R.color.color_FFF));
            txt_item_content.setTextColor(color);

            // The same margin goes on the left and right; it is 0 when the attribute is absent, so
            // no inset is added.
            int margin = typedArray.getDimensionPixelSize(R.styleable.CustomSettingItemView_line_margin, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
            layoutParams.setMargins(margin,0,margin,0);

            // The divider shows unless line_visible is explicitly false.
            boolean line_visiable = typedArray.getBoolean(R.styleable.CustomSettingItemView_line_visible, true);
            view_line.setVisibility(line_visiable ? VISIBLE : GONE);
        }finally {
            typedArray.recycle();
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.view_setting_item;
    }

    @Override
    public void findViews() {
        view_parent = findViewByIds(R.id.view_parent);
        txt_item_name = findViewByIds(R.id.txt_item_name);
        txt_item_content = findViewByIds(R.id.txt_item_content);
        view_line = findViewByIds(R.id.view_line);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void widgetListener() {

    }

    public void setContent(String text) {
        // Requires findViews to have assigned the content view first.
        txt_item_content.setText(text);
    }
}
