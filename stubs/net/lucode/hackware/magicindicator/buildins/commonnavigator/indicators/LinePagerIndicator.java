/*
 * Stand-in for MagicIndicator (not served by any registry): a small working replacement.
 * A line under the current title, as wide as the title, sliding between titles as the pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private LinearLayout mTitleContainer;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    /** The line is drawn in the first colour. */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onTitlesReady(LinearLayout titleContainer) {
        mTitleContainer = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition >= mTitleContainer.getChildCount()) {
            return;
        }
        View current = mTitleContainer.getChildAt(mPosition);
        View next = mPosition + 1 < mTitleContainer.getChildCount() ? mTitleContainer.getChildAt(mPosition + 1) : current;
        float left = current.getLeft() + (next.getLeft() - current.getLeft()) * mOffset;
        float right = current.getRight() + (next.getRight() - current.getRight()) * mOffset;
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
