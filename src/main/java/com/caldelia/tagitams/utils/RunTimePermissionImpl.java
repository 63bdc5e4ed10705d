/*
 * Asks the user at run time for phone-state, storage, fine-location and camera permissions through
 * Dexter, which needs the held context to be an Activity. Each request method builds a Dexter
 * check and returns at once. The outcome arrives later in listener callbacks, and no method hands
 * it back to its caller. When a permission is permanently denied, the callbacks show an error
 * dialog whose confirm button calls openSettings, so the user can grant the permission from the
 * system app details screen. Rationale prompts are skipped by continuing the request directly.
 */
package com.caldelia.tagitams.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

public class RunTimePermissionImpl {
    /**
     * Used for dialogs, toasts and the settings launch. Every request method casts it to Activity,
     * so any other Context type makes those methods throw ClassCastException.
     */
    Context context;

    public RunTimePermissionImpl(Context context) {
        this.context = context;
    }

    /**
     * Opens the system app details screen, where the user can switch permanently denied
     * permissions back on. The package name is a fixed string rather than one read from the
     * context, so the screen only belongs to this app while that string matches the app's package.
     */
    private void openSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", "com.caldelia.tagitams", null));
        // NEW_TASK lets startActivity launch from a context that is not an Activity; the settings
        // screen also opens in its own task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }


    /**
     * Requests READ_PHONE_STATE. When the permission is permanently denied, it shows a dialog that
     * offers only a confirm button leading to the settings screen.
     */
    public void requestPhoneStatePermission() {
        final boolean[] result = {false};
        Dexter.withActivity((Activity) context).withPermission(Manifest.permission.READ_PHONE_STATE).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                result[0] = true;
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                result[0] = false;
                // A plain denial does nothing more, so the system prompt can appear again on the
                // next call. Only a permanent denial, where the system no longer prompts, sends
                // the user to settings.
                if (response.isPermanentlyDenied()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Permission Denied")
                            .setContentText("Please Grant Phone Permission! ")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    openSettings();
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            });
                    // There is no cancel button and back-press cancelling is off, so confirming is
                    // the only control this dialog offers.
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Goes straight to the system prompt without showing an explanation first. Dexter
                // keeps the request pending until the token is continued or cancelled.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Requests read and write external storage together, and the report covers both. One
     * permanently denied permission is therefore enough to show the settings dialog. onSameThread
     * delivers the callbacks on the thread that called this method instead of the main thread.
     */
    public void requestStoragePermission() {
        Dexter.withActivity((Activity) context)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // Unlike the phone dialog, this one keeps the default cancelable
                            // setting and adds a Cancel button, so the user can leave without
                            // going to settings.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("Permission Denied")
                                    .setContentText("Please Grant Storage Permission! ")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            openSettings();
                                            sweetAlertDialog.dismissWithAnimation();

                                        }
                                    })
                                    .setCancelText("Cancel")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Cancel only closes the dialog. The permissions stay
                                            // denied and nothing is reported.
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // As in the single-permission methods, the system prompt for every
                        // permission in the list is shown with no rationale first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Requests ACCESS_FINE_LOCATION. A grant needs no action here, and a permanent denial shows
     * the settings dialog with a Cancel option.
     */
    public void requestLocationPermission() {
        Dexter.withActivity((Activity) context).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Permission Denied")
                            .setContentText("Please Grant Location Permission! ")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    openSettings();
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            })
                            .setCancelText("Cancel")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Requests CAMERA. Unlike the other methods, it also shows a short toast on every denial, so a
     * permanent denial produces both the dialog and the toast.
     */
    public void requestCameraPermission() {

        Dexter.withActivity((Activity) context).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Permission Denied")
                            .setContentText("Please Grant Camera Permission! ")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    openSettings();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelText("Cancel")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
                // This line is outside the if, so it runs for plain and permanent denials alike.
                Toast.makeText(context, "Please Grant Camera Permission!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }
}
