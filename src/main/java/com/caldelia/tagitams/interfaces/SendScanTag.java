/*
 * Callback that passes one scanned tag to the implementer as a string.
 */
package com.caldelia.tagitams.interfaces;

public interface SendScanTag {
    void passScanTags(String scanTag);
}
