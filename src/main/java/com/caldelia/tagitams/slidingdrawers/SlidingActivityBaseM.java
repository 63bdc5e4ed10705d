package com.caldelia.tagitams.slidingdrawers;

import android.view.View;
import android.view.ViewGroup;

/**
 * Counterpart of SlidingActivityBase whose getSlidingMenu returns SlidingMenuM rather than
 * SlidingMenu. The other methods match in name and documented meaning, and the three
 * setBehindContentView overloads all set the same behind view.
 */
public interface SlidingActivityBaseM {
	
	/**
	 * Sets the behind view content.
	 * 
	 * @param view
	 *            The content view of the behind view
	 * @param layoutParams
	 *            Layout parameters for the view
	 */
	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	
	/**
	 * Sets the behind view content.
	 * 
	 * @param view
	 *            The content view of the behind view
	 */
	void setBehindContentView(View view);
	
	/**
	 * Set the behind view content from a layout resource
	 * 
	 * @param layoutResID
	 *            The resource ID to be inflated.
	 */
	void setBehindContentView(int layoutResID);
	
	/**
	 * @return The SlidingMenuM associated with this Activity
	 */
	SlidingMenuM getSlidingMenu();
	
	/**
	 * Toggle the SlidingMenuM. If it is open, it will be closed, and vice versa.
	 */
	void toggle();

	/**
	 * Close the SlidingMenuM and show the content view.
	 */
	void showContent();

	/**
	 * Open the SlidingMenuM and show the menu view.
	 */
	void showMenu();

	/**
	 * Open the SlidingMenuM and show the secondary (right) menu view.
	 */
	void showSecondaryMenu();


	/**
	 * Sets whether or not the sliding menu should handle the Action Bar.
	 * @param slidingActionBarEnabled false to handle the Action Bar yourself.
	 */
	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
