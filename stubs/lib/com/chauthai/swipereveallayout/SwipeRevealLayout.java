/*
 * Translation changes only on ACTION_UP, and the secondary view always sits at the right. There is
 * no following the finger during a drag, no fling speed and no drag lock, unlike the library's
 * layout.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (not served here). A FrameLayout
 * with two children: the secondary view first (behind) and the main view second (on top). Opening
 * slides the main view left so the secondary view shows at the right; a swipe left opens, a swipe
 * right closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private boolean mOpened;
    private float mDownX;
    private boolean mDragging;
    private final int mTouchSlop;
    StateListener mStateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes the library reads, such as app:dragEdge and app:mode, are ignored here; attrs
     * only reach FrameLayout.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    private void setOpened(boolean opened, boolean animation) {
        boolean changed = mOpened != opened;
        mOpened = opened;
        placeMainView(animation);
        if (changed && mStateListener != null) {
            mStateListener.onStateChanged(this, opened);
        }
    }

    private void placeMainView(boolean animation) {
        if (getChildCount() < 2) {
            return;
        }
        View mainView = getChildAt(1);
        float x = mOpened ? -getChildAt(0).getWidth() : 0;
        if (animation) {
            mainView.animate().translationX(x);
        } else {
            mainView.setTranslationX(x);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMainView(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    setOpened(dx < 0, true);
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return true;
    }
}
