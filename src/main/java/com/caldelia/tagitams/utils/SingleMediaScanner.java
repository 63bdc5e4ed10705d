/*
 * Asks the system media scanner to index one file. The constructor stores the file and connects,
 * the connection callback starts a scan of the file's absolute path, and the completion callback
 * disconnects. The scan finishes asynchronously after construction.
 */
package com.caldelia.tagitams.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mMs;
    private File mFile;

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    public void onMediaScannerConnected() {
        System.out.println("!connected");
        // A null MIME type lets the scanner infer the type from the file extension.
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }

    public void onScanCompleted(String path, Uri uri) {
        System.out.println("!completed");
        mMs.disconnect();
    }
}
