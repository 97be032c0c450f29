/*
 * Stand-in for the SlidingMenu library's SlidingMenu, which no registry serves: a ViewGroup that
 * lays the activity's content above a menu view. Opened, the content slides right until only the
 * behind offset of it still shows; a horizontal drag on the content slides it while sliding is
 * enabled in TOUCHMODE_FULLSCREEN. The menu is faded by the fade degree as the content covers it,
 * and the shadow drawable is drawn along the content's left edge.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

    public static final int TOUCHMODE_FULLSCREEN = 1;

    private View mContent;
    private View mMenu;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private float mFadeDegree;
    private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
    private boolean mSlidingEnabled = true;
    private boolean mBehindShowing;

    // Left edge of the content: 0 when closed, getMaxOffset() when open.
    private int mOffset;
    private boolean mDragging;
    private float mDownX, mDownY;
    private int mDownOffset;
    private final int mTouchSlop;
    private final Paint mFadePaint = new Paint();

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContent(View content) {
        mContent = content;
        addView(content);
    }

    public void setMenu(View menu) {
        mMenu = menu;
        addView(menu, 0);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isBehindShowing() {
        return mBehindShowing;
    }

    public void showBehind() {
        slideTo(true);
    }

    public void showAbove() {
        slideTo(false);
    }

    private void slideTo(boolean behind) {
        mBehindShowing = behind;
        mDragging = false;
        // The content jumps straight to its end position in this stub, unlike SlidingMenu, which
        // scrolls it there with an animation.
        mOffset = behind ? getMaxOffset() : 0;
        requestLayout();
        invalidate();
    }

    private int getMaxOffset() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        }
        if (mMenu != null) {
            mMenu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset),
                    MeasureSpec.EXACTLY), exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int menuWidth = getMaxOffset();
        if (!mDragging) {
            mOffset = mBehindShowing ? menuWidth : 0;
        }
        if (mMenu != null) {
            mMenu.layout(0, 0, menuWidth, height);
        }
        if (mContent != null) {
            mContent.layout(mOffset, 0, mOffset + r - l, height);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == mMenu && mOffset > 0) {
            int max = getMaxOffset();
            if (max > 0 && mFadeDegree > 0) {
                mFadePaint.setColor(0xff000000);
                mFadePaint.setAlpha((int) (255 * mFadeDegree * (1f - mOffset / (float) max)));
                canvas.drawRect(0, 0, mOffset, getHeight(), mFadePaint);
            }
            if (mShadowDrawable != null && mShadowWidth > 0) {
                mShadowDrawable.setBounds(mOffset - mShadowWidth, 0, mOffset, getHeight());
                mShadowDrawable.draw(canvas);
            }
        }
        return more;
    }

    private boolean canSlide(float x) {
        // Any touch mode other than TOUCHMODE_FULLSCREEN turns drags off in this stub, unlike
        // SlidingMenu, where TOUCHMODE_MARGIN still allows a drag that starts near the edge.
        return mSlidingEnabled && mTouchModeAbove == TOUCHMODE_FULLSCREEN && x >= mOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev) && mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownOffset = mOffset;
            mDragging = false;
            return canSlide(mDownX);
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            if (!mDragging && canSlide(mDownX) && Math.abs(dx) > mTouchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mDragging = true;
            }
            if (mDragging) {
                mOffset = Math.max(0, Math.min(getMaxOffset(), mDownOffset + (int) dx));
                requestLayout();
                invalidate();
            }
            return mDragging;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                // On release this stub only checks whether the content passed half the way, unlike
                // SlidingMenu, which also weighs the fling velocity.
                slideTo(mOffset > getMaxOffset() / 2);
                return true;
            }
            return false;
        default:
            return mDragging;
        }
    }
}
