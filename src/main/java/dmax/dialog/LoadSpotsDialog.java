package dmax.dialog;

import android.content.Context;

/**
 * A SpotsDialog for uploads done one item at a time: its message tells how far the upload is.
 */
public class LoadSpotsDialog extends SpotsDialog {

    public LoadSpotsDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Shows "Updating to Server received/total", e.g. "Updating to Server 2/5".
     */
    public void setRecievedTotal(int received, int total) {
        setMessage("Updating to Server " + received + "/" + total);
    }
}
