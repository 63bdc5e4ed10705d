/*
 * A custom View that keeps its checked state in one boolean; performClick, toggle and setChecked
 * all change it through setChecked, which redraws and tells the listener only on a real change.
 * onMeasure picks the size, and onDraw scales the circle and tick to the view's smaller side.
 */
package com.caldelia.tagitams.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box: an outlined circle that is filled, with a white tick, while checked. A click
 * toggles it, and every change of state, also from setChecked, is reported to the listener.
 */
public class SmoothCheckBox extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private boolean mChecked;

    private OnCheckedChangeListener mListener;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The default side length is 25dp turned into pixels in the constructor, for example 75 px at
     * density 3.
     */
    private int mSize;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mSize = (int) (25 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives 25dp square; a fixed size in the layout is kept.
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again returns here, so there is no redraw and the listener
        // hears no repeat.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so an OnClickListener already sees the
        // new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the smaller side: a 75x75 px view gives r 37.5, stroke 6.25 and a
        // circle of radius 31.25, whose stroke stays inside the view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setStrokeWidth(r / 6);
        mPaint.setColor(mChecked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.GRAY);
        mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, r - r / 6, mPaint);
        if (mChecked) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, mPaint);
            canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, mPaint);
        }
    }
}
