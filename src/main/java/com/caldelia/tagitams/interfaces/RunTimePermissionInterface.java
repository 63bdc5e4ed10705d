/*
 * Four no-argument requests, one each for phone state, storage, camera and location permission.
 */
package com.caldelia.tagitams.interfaces;

public interface RunTimePermissionInterface {
    void requestPhoneStatePermission();

    void requestStoragePermission();

    void requestCameraPermission();

    void requestLocationPermission();
}
