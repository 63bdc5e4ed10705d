/*
 * Builds dialogs with a custom layout instead of the stock AlertDialog look. The constructor
 * inflates the layout, installs it as the dialog's view, and keeps references to its icon and
 * divider views. The setters then change those views directly and return the builder, so calls can
 * be chained before show(). setCustomView puts extra content into the layout's customPanel frame.
 */
package com.caldelia.tagitams.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldelia.tagitams.R;

public class QustomDialogBuilders extends AlertDialog.Builder {

    private View mDialogView;

    private View mDivider;

    private ImageView mIcon;

    /**
     * The layout is inflated with a null parent because AlertDialog itself hosts it once setView
     * is called. The icon and divider must be looked up here, since the setters below use them
     * without checking.
     */
    public QustomDialogBuilders(Context context) {
        super(context);

        mDialogView = View.inflate(context, R.layout.qustom_dialog_layouts, null);
        setView(mDialogView);

        mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider = mDialogView.findViewById(R.id.titleDivider);
    }

    /**
     * Changes the divider's background immediately. The color is an ARGB int, not a resource ID.
     */
    public QustomDialogBuilders setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
        return this;
    }

    @Override
    public QustomDialogBuilders setIcon(int iconId) {
        mIcon.setImageResource(iconId);
        return this;
    }

    @Override
    public QustomDialogBuilders setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }

    @Override
    public QustomDialogBuilders setMessage(CharSequence message) {
        return this;
    }

    @Override
    public QustomDialogBuilders setMessage(int message) {
        return this;
    }

    @Override
    public QustomDialogBuilders setTitle(CharSequence title) {
        return this;
    }

    public QustomDialogBuilders setTitleColor(int color) {
        return this;
    }

    /**
     * The view is added to the inflated layout's FrameLayout, so it shows up in any dialog built
     * afterwards. Android throws IllegalStateException if the view already has a parent, so each
     * view can be passed only once.
     */
    public QustomDialogBuilders setCustomView(View view, Context context) {
        FrameLayout customPanel = (FrameLayout) mDialogView.findViewById(R.id.customPanel);
        customPanel.addView(view);
        return this;
    }

    @Override
    public AlertDialog show() {
        return super.show();
    }
}
