package com.caldelia.tagitams.slidingdrawers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * A FragmentActivity whose window content is a SlidingMenuM, put there in onCreate: the views set
 * with setBehindContentView form its menu and those set with setContentView the content above it,
 * so findViewById and fragment containers find both.
 */
public class SlidingFragmentActivityM extends FragmentActivity implements SlidingActivityBaseM {

    private SlidingMenuM mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenuM(this);
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mSlidingMenu.setContent(view, params);
    }

    @Override
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        mSlidingMenu.setMenu(view, layoutParams);
    }

    @Override
    public void setBehindContentView(View view) {
        setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public SlidingMenuM getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void toggle() {
        mSlidingMenu.toggle();
    }

    @Override
    public void showContent() {
        mSlidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
        mSlidingMenu.showSecondaryMenu();
    }

    /**
     * The menu is the activity's content, under the action bar, so the action bar never slides;
     * there is nothing to switch.
     */
    @Override
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
    }
}
