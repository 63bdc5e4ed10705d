/*
 * Android Handler base that reaches its target only through a weak reference, passing each message
 * with the target to the subclass's two-argument handleMessage.
 */
package com.caldelia.tagitams.inventory;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T>  extends Handler {
    private final WeakReference<T> weakRef;

    public WeakHandler(T t) {
        this.weakRef = new WeakReference<T>(t);
    }

    @Override public final void handleMessage(android.os.Message msg) {
        // Once the target has been garbage collected, get returns null and the message is dropped
        // without reaching the subclass.
        T t = weakRef.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    public abstract void handleMessage(Message msg, T t);

}
