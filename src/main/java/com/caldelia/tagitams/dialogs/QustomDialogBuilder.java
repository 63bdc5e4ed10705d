package com.caldelia.tagitams.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * QustomDialogBuilders with a title and a message: both are text views at the top of its custom
 * panel, and views given to setCustomView go below them. The views belong to the builder, so a
 * dialog made with create() shows what is set on the builder afterwards.
 */
public class QustomDialogBuilder extends QustomDialogBuilders {

    private LinearLayout mPanel;

    private TextView mTitle;

    private TextView mMessage;

    public QustomDialogBuilder(Context context) {
        super(context);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        mMessage = new TextView(context);
        mPanel.addView(mTitle);
        mPanel.addView(mMessage);
        super.setCustomView(mPanel, context);
    }

    @Override
    public QustomDialogBuilder setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    @Override
    public QustomDialogBuilder setMessage(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    @Override
    public QustomDialogBuilder setTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    @Override
    public QustomDialogBuilder setCustomView(View view, Context context) {
        mPanel.addView(view);
        return this;
    }
}
