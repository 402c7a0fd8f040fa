/*
 * Wheel picker driven by one scroll offset, scrollPos. Drags change it directly; on release a fast
 * swipe starts a fling, and anything else starts settle, which snaps to the nearest row.
 * computeScroll runs both animations and turns a finished fling into a settle. Only when a settle
 * ends does it go idle and report getSelectedItem to the listener.
 */
package com.peldetra.modulebase.weight.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择，停止后对齐到一项并回调 OnItemSelectedListener。
 * 默认首尾循环，setNotLoop() 后不循环。
 */
public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;
    /**
     * IDLE keeps computeScroll from touching scrollPos, while FLING and SETTLE name what the
     * scroller is running.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_FLING = 1;
    private static final int STATE_SETTLE = 2;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained on the first touch event and recycled at the end of each gesture, so it is null
     * between gestures.
     */
    private VelocityTracker velocityTracker;

    private List<String> items = new ArrayList<>();
    private boolean isLoop = true;
    private int initPosition = 0;
    /**
     * 滚动位置（像素），第 i 项居中时为 i * itemHeight
     */
    private int scrollPos = 0;
    private float lastY;
    private int state = STATE_IDLE;
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        // The row height is 2.2 times the text size, truncated: 16sp at scale 3 is 48px, which
        // gives 105px rows.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * null 表示清空
     */
    public void setItems(List<String> items) {
        // Copied, so later edits to the caller's list do not change what is drawn; scrollPos is
        // left as it was.
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        setCurrentPosition(initPosition);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public void setCurrentPosition(int position) {
        // Stopping the scroller and going idle keeps a running animation from overwriting the
        // jump; no listener call is made, and the position is not checked against the item count.
        scroller.forceFinished(true);
        state = STATE_IDLE;
        scrollPos = position * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        // Rounds to the nearest row, so with 105px rows a scrollPos of 160 is 1.52 rows and
        // selects index 2. A looping wheel wraps the index into the list.
        int index = Math.round((float) scrollPos / itemHeight);
        return isLoop ? wrap(index) : index;
    }

    private int wrap(int index) {
        // The double modulo maps negatives into range: index -1 with 5 items gives ((-1 % 5) + 5)
        // % 5 = 4. An empty list returns 0, which avoids dividing by zero.
        return items.isEmpty() ? 0 : ((index % items.size()) + items.size()) % items.size();
    }

    private int maxPos() {
        return Math.max(items.size() - 1, 0) * itemHeight;
    }

    private void clampPos() {
        if (!isLoop) {
            scrollPos = Math.max(0, Math.min(scrollPos, maxPos()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Seven rows tall by default, within the parent's limit.
        int height = resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // floor keeps negative offsets right in loop mode: scrollPos -50 with 100px rows gives -1,
        // where int truncation would give 0.
        int first = (int) Math.floor((float) scrollPos / itemHeight);
        int half = VISIBLE_COUNT / 2 + 1;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;
        // Rows first-4 through first+5, ten in all, cover the seven visible rows plus the partial
        // rows at the edges.
        for (int i = first - half; i <= first + half + 1; i++) {
            int index = isLoop ? wrap(i) : i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollPos;
            // Only the row within half a row of the centre uses the dark paint.
            boolean isCenter = Math.abs(y - centerY) < itemHeight / 2f;
            canvas.drawText(items.get(index), getWidth() / 2f, y + textOffset, isCenter ? centerPaint : outerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                state = STATE_IDLE;
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises scrollPos. Only whole pixels are applied, and lastY
                // moves by the same amount, so the fraction carries over: a move from 100 to 97.6
                // gives dy 2 and leaves lastY at 98.
                int dy = (int) (lastY - event.getY());
                scrollPos += dy;
                lastY -= dy;
                clampPos();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum; it is positive
                // for a downward finger, hence the negation passed to fling.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A wheel with zero or one item never flings; it only settles.
                if (Math.abs(velocity) > minFlingVelocity && items.size() > 1) {
                    // The looping bounds are half the int range, which acts as no limit.
                    int min = isLoop ? Integer.MIN_VALUE / 2 : 0;
                    int max = isLoop ? Integer.MAX_VALUE / 2 : maxPos();
                    state = STATE_FLING;
                    scroller.fling(0, scrollPos, 0, -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the rest of the gesture reach
        // this view.
        return true;
    }

    /**
     * 对齐到最近的一项，对齐完成后回调
     */
    private void settle() {
        // Even when already aligned, the 200ms scroll still runs and ends with a callback, so a
        // plain tap reports the current item.
        int target = Math.round((float) scrollPos / itemHeight) * itemHeight;
        state = STATE_SETTLE;
        scroller.startScroll(0, scrollPos, 0, target - scrollPos, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (state == STATE_IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            clampPos();
            postInvalidateOnAnimation();
        } else if (state == STATE_FLING) {
            // A finished fling may stop between rows, so a settle follows it.
            settle();
        } else {
            state = STATE_IDLE;
            // Only the end of a settle reports a selection, and only when there is a listener and
            // at least one item.
            if (listener != null && !items.isEmpty()) {
                listener.onItemSelected(getSelectedItem());
            }
        }
    }
}
