package com.caldelia.tagitams.slidingdrawers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding the menu ("behind") view under the content ("above") view. Opening the
 * menu shows the behind view and moves the above view right until only the behind offset of it
 * is left in sight; closing moves it back and hides the menu. There is no drag animation: the menu
 * opens at once, from the calls below or from a swipe to the right, and a touch on the content
 * left in sight closes it.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Transforms the canvas the behind view is drawn on, for how far (0 to 1) the menu is open.
     */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private FrameLayout mBehind;
    private FrameLayout mAbove;
    private boolean mMenuShowing;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private float mFadeDegree;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private GetSlidingOffset mGetSlidingOffset;
    private boolean mSliding;
    private float mDownX;
    private int mTouchSlop;
    private int mMarginWidth;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(INVISIBLE);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setMenu(View view, ViewGroup.LayoutParams params) {
        mBehind.removeAllViews();
        mBehind.addView(view, params);
    }

    public void setContent(View view, ViewGroup.LayoutParams params) {
        mAbove.removeAllViews();
        mAbove.addView(view, params);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = (int) getResources().getDimension(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getContext().getDrawable(resId);
    }

    /**
     * The width of the content that stays in sight while the menu is open; the menu takes the rest.
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = (int) getResources().getDimension(resId);
        ((LayoutParams) mBehind.getLayoutParams()).rightMargin = mBehindOffset;
        requestLayout();
    }

    /**
     * How much the content fades while the menu is open, from 0 (not at all) to 1 (out of sight).
     */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    /**
     * Where a swipe to the right opens the menu: TOUCHMODE_MARGIN from the left edge (48dp) only,
     * TOUCHMODE_FULLSCREEN anywhere on the content, TOUCHMODE_NONE nowhere.
     */
    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /**
     * Told 1 when the menu opens and 0 when it closes.
     */
    public void setGetSlidingOffset(GetSlidingOffset getSlidingOffset) {
        mGetSlidingOffset = getSlidingOffset;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        setMenuShowing(true);
    }

    public void showContent() {
        setMenuShowing(false);
    }

    /**
     * There is only the left menu: with no secondary (right) menu, the content is shown.
     */
    public void showSecondaryMenu() {
        setMenuShowing(false);
    }

    public void toggle() {
        setMenuShowing(!mMenuShowing);
    }

    private void setMenuShowing(boolean showing) {
        mMenuShowing = showing;
        mBehind.setVisibility(showing ? VISIBLE : INVISIBLE);
        mAbove.setAlpha(showing ? 1 - mFadeDegree : 1);
        placeAbove();
        if (mGetSlidingOffset != null) {
            mGetSlidingOffset.onSlide(showing ? 1 : 0);
        }
    }

    private void placeAbove() {
        mAbove.setTranslationX(mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeAbove();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow falls on the menu, along the left edge of the moved content.
        if (mMenuShowing && mShadowDrawable != null) {
            int left = (int) mAbove.getTranslationX();
            mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mSliding = mMenuShowing && mDownX >= mAbove.getTranslationX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mMenuShowing
                && ev.getX() - mDownX > mTouchSlop) {
            mSliding = mTouchModeAbove == TOUCHMODE_FULLSCREEN
                    || (mTouchModeAbove == TOUCHMODE_MARGIN && mDownX < mMarginWidth);
        }
        return mSliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached when no child took the touch, so the same tracking is done here.
        onInterceptTouchEvent(ev);
        if (mSliding && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mSliding = false;
            toggle();
        }
        return mMenuShowing || mTouchModeAbove != TOUCHMODE_NONE;
    }
}
