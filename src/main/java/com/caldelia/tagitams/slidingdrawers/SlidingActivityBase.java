package com.caldelia.tagitams.slidingdrawers;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity hosting a SlidingMenu. It supplies the view shown behind the content
 * and opens, closes or toggles the menu. The three setBehindContentView overloads are alternative
 * ways to set that same behind view.
 */
public interface SlidingActivityBase {
	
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
	 * @return The SlidingMenu associated with this Activity
	 */
	SlidingMenu getSlidingMenu();
	
	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu view.
	 */
	void showSecondaryMenu();


	/**
	 * Sets whether or not the sliding menu should handle the Action Bar.
	 * @param slidingActionBarEnabled false to handle the Action Bar yourself.
	 */
	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
