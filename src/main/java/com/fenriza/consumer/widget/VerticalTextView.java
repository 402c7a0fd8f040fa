/*
 * A TextSwitcher that rotates through a list of strings one line at a time, sliding each new line
 * up from below. setText(size, padding, color) installs the factory, and makeView reads those
 * fields when it builds the TextViews, so style values given later don't reach views that already
 * exist. startAutoScroll posts scrollRunnable, which shows the next item and reposts itself after
 * textStillTime. Detaching stops this loop, and reattaching resumes it. A click reports the index
 * that is currently shown.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动的文字（热点新闻轮播）
 */
public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float textSize;
    private int padding;
    private int textColor;

    /**
     * 每条停留时间
     */
    private long textStillTime;

    private final List<String> textList = new ArrayList<>();
    /**
     * -1 means nothing has been shown yet: the first tick moves it to 0, and clicks are ignored
     * while it is -1.
     */
    private int currentId = -1;
    private boolean autoScrolling;
    private OnItemClickListener itemClickListener;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // The index wraps around: with 3 items, index 2 goes to 0. With an empty list
                // nothing is shown, but the runnable still reposts, so text appears once a list is
                // supplied.
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            // If setTextStillTime was never called, the delay is 0 and the loop reposts with no
            // wait.
            postDelayed(this, textStillTime);
        }
    };

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文字大小（sp）、内边距（px）、颜色
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // ViewSwitcher.setFactory adds two views built by makeView. This guard keeps repeated
        // calls from adding more children, and it also means later style values don't reach those
        // two views.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    /**
     * 滚动动画时间（毫秒）
     */
    public void setAnimTime(long animDuration) {
        // The incoming line moves from one of its own heights below (Y 1) up to its place (Y 0).
        // The outgoing line moves from 0 to one height above (-1), so the text appears to scroll
        // up.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 每条文字停留时间（毫秒）
     */
    public void setTextStillTime(long time) {
        this.textStillTime = time;
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // Resetting to -1 makes the next tick show the first new item. This does not stop or
        // restart the loop.
        currentId = -1;
    }

    /**
     * 开始滚动，先显示第一条
     */
    public void startAutoScroll() {
        autoScrolling = true;
        // Clearing any pending run first keeps repeated starts from stacking several loops that
        // would speed up the rotation.
        removeCallbacks(scrollRunnable);
        post(scrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop only restarts if startAutoScroll was called before. It waits a full still time
        // instead of switching at once when the view reappears.
        if (autoScrolling) {
            removeCallbacks(scrollRunnable);
            postDelayed(scrollRunnable, textStillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing callbacks here stops the self-reposting loop once the view leaves the window.
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is dereferenced only after the first item has been shown. The
                // reported position is an index into the current textList.
                if (currentId >= 0) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
        return textView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
