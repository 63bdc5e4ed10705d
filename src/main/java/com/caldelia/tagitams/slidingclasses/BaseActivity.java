/*
 * Sets up an activity with a sliding menu behind its content. It applies the title resource given
 * to the constructor, inflates left_menu behind the content, places a DrawerMenuFragment in
 * menu_frame, and styles the inherited sliding menu.
 */
package com.caldelia.tagitams.slidingclasses;

import android.os.Bundle;
import android.view.animation.Interpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.libr900.BluetoothsActivity;
import com.caldelia.tagitams.slidingdrawers.DrawerMenuFragment;
import com.caldelia.tagitams.slidingdrawers.SlidingMenu;

public class BaseActivity extends BluetoothsActivity {


    private int mTitleRes;
    protected Fragment mFrag;

    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);

        setBehindContentView(R.layout.left_menu);
        // Only a fresh start adds the fragment; after re-creation the fragment manager has already
        // restored it, so it is looked up rather than added a second time.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new DrawerMenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commit();
        } else {
            mFrag = (DrawerMenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(1);
    }

    private static Interpolator interp = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Cubic ease-out, (t-1)^3+1: for t=0.5 it gives -0.125+1=0.875, so the motion starts
            // fast and slows as it nears 1.
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };

    private SlidingMenu.CanvasTransformer mTransformer;

}
