package com.caldelia.tagitams.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.fragments.FilterHolder;
import com.caldelia.tagitams.holders.ReturnHolder;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.uk.tsl.rfid.asciiprotocol.DeviceProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class UserUtils {
    public static boolean isInternetConnectionAvailable(Context paramContext) {
        NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only Wi-Fi or mobile count as connected. Other network types give false, and so does
        // having no active network.
        return (localNetworkInfo != null) && ((localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE));
    }

    /**
     * The literal text "null", in any case and with surrounding whitespace, counts as null as
     * well.
     */
    private static boolean isNull(String paramString) {
        return (paramString == null) || (paramString.trim().equalsIgnoreCase("null"));
    }

    /**
     * Also true for strings made only of whitespace.
     */
    public static boolean isEmpty(String paramString) {
        return isNull(paramString) || (paramString.trim().length() == 0);
    }

    public static void setPowerBarLimits(DiscreteSeekBar paramDiscreteSeekBar, int paramInt) {
        DeviceProperties localDeviceProperties = getCommander().getDeviceProperties();
        // The bar's maximum follows the connected reader. The starting value is clamped into the
        // reader's minimum..maximum carrier power range.
        paramDiscreteSeekBar.setMax(localDeviceProperties.getMaximumCarrierPower());
        if (paramInt > localDeviceProperties.getMaximumCarrierPower()) {
            paramInt = localDeviceProperties.getMaximumCarrierPower();
        } else if (paramInt < localDeviceProperties.getMinimumCarrierPower()) {
            paramInt = localDeviceProperties.getMinimumCarrierPower();
        }
        paramDiscreteSeekBar.setProgress(paramInt);
    }

    private static AsciiCommander getCommander() {
        return (TagitApp.getInstance()).getCommander();
    }

    /**
     * Splits a duration in milliseconds into days, hours, minutes and seconds and drops leading
     * zero parts. Example: 3,723,000 ms gives "1 hours 2 minutes 3 seconds" and 125,000 ms gives
     * "2 minutes 5 seconds". Hours are the total hours, not wrapped at 24.
     */
    public static String covertTimestamp(long paramLong) {
        long l1 = paramLong / 1000L % 60L;
        long l2 = paramLong / 60000L % 60L;
        long l3 = paramLong / 3600000L;
        int i = (int) (paramLong / 86400000L);
        return i > 0 ? i + " days " + l3 + " hours " + l2 + " minutes " + l1 + " seconds" : l3 > 0L ? l3 + " hours " + l2 + " minutes " + l1 + " seconds" : l2 >= 1L ? l2 + " minutes " + l1 + " seconds" : l1 + " seconds";
    }

    /**
     * Same split as covertTimestamp, formatted as a clock. Minutes and seconds are padded to two
     * digits below a day. Example: 3,723,000 ms gives "1:02:03", 65,000 ms gives "01:05" and 5,000
     * ms gives "00:05".
     */
    public static String convertToCountertime(long paramLong) {
        long l1 = paramLong / 1000L % 60L;
        long l2 = paramLong / 60000L % 60L;
        long l3 = paramLong / 3600000L;
        int i = (int) (paramLong / 86400000L);
        return i > 0 ? i + ":" + l3 + ":" + l2 + ":" + l1 : l3 > 0L ? l3 + ":" + String.format("%02d", new Object[]{Long.valueOf(l2)}) + ":" + String.format("%02d", new Object[]{Long.valueOf(l1)}) : l2 >= 1L ? String.format("%02d", new Object[]{Long.valueOf(l2)}) + ":" + String.format("%02d", new Object[]{Long.valueOf(l1)}) : "00:" + String.format("%02d", new Object[]{Long.valueOf(l1)});
    }

    public static String getLocation(Location paramLocation, Context paramContext) {
        String str1 = "";
        double d1 = paramLocation.getLatitude();
        double d2 = paramLocation.getLongitude();
        Geocoder localGeocoder = new Geocoder(paramContext, Locale.getDefault());
        try {
            List localList = localGeocoder.getFromLocation(d1, d2, 1);
            if (localList != null && !localList.isEmpty()) {
                str1 = ((Address) localList.get(0)).getAddressLine(0) + " " + ((Address) localList.get(0)).getLocality();
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        return str1;
    }

    public static Bitmap rotateImageIfRequired(Bitmap paramBitmap, String paramString) throws IOException {
        // A missing orientation tag reads as normal. Only orientations 3, 6 and 8 are rotated; all
        // others, including the mirrored ones, return the bitmap unchanged.
        switch (new ExifInterface(paramString).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case 3:
                paramBitmap = rotateImage(paramBitmap, 180);
                break;
            case 8:
                paramBitmap = rotateImage(paramBitmap, 270);
                break;
            case 6:
                paramBitmap = rotateImage(paramBitmap, 90);
                break;
        }
        return paramBitmap;
    }

    private static Bitmap rotateImage(Bitmap paramBitmap, int paramInt) {
        Matrix localMatrix = new Matrix();
        localMatrix.postRotate(paramInt);
        Bitmap localBitmap = Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);
        // The source bitmap is recycled, so callers must use only the returned bitmap once a
        // rotation happened.
        paramBitmap.recycle();
        return localBitmap;
    }

    public static String getRealPathFromURI(Context paramContext, Uri paramUri) {
        String str1;
        String[] arrayOfString = new String[1];
        arrayOfString[0] = MediaStore.Images.Media.DATA;
        CursorLoader localLoader = new CursorLoader(paramContext, paramUri, arrayOfString, null, null, null);
        // This runs the query on the calling thread. If no cursor comes back, the URI's own path
        // is used instead.
        Cursor localCursor = localLoader.loadInBackground();
        if (localCursor == null) {
            str1 = paramUri.getPath();
        } else {
            int i = localCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            localCursor.moveToFirst();
            String str2 = localCursor.getString(i);
            localCursor.close();
            str1 = str2;
        }
        return str1;
    }

    public static String getItemCode(String paramString1, String paramString2) {
        Random localRandom = new Random();
        String str = paramString1 + paramString2 + "?" + localRandom.nextInt(10000000);
        // item codes are cut to at most 16 characters
        if (str.length() > 16) {
            // This keeps the first 16 characters. The random part comes last, so a long prefix
            // cuts it short. Example: a 14-character prefix plus "?1234567" is 22 characters and
            // keeps only "?1".
            str = str.substring(0, str.length() - (str.length() - 16));
        }
        return str;
    }

    public static Intent getPickImageChooserIntent() {
        Uri localUri = getCaptureImageOutputUri();
        ArrayList localArrayList = new ArrayList();
        PackageManager localPackageManager = TagitApp.getInstance().getPackageManager();
        Intent localIntent1 = new Intent("android.media.action.IMAGE_CAPTURE");
        List localList1 = localPackageManager.queryIntentActivities(localIntent1, 0);
        Iterator localIterator = localList1.iterator();
        while (localIterator.hasNext()) {
            ResolveInfo localResolveInfo2 = (ResolveInfo) localIterator.next();
            Intent localIntent3 = new Intent(localIntent1);
            localIntent3.setComponent(new ComponentName(localResolveInfo2.activityInfo.packageName, localResolveInfo2.activityInfo.name));
            localIntent3.setPackage(localResolveInfo2.activityInfo.packageName);
            // Camera apps get the capture output URI, so the photo is written there rather than
            // returned in the result.
            if (localUri != null) {
                localIntent3.putExtra(MediaStore.EXTRA_OUTPUT, localUri);
            }
            localArrayList.add(localIntent3);
        }
        Intent localIntent2 = new Intent("android.intent.action.GET_CONTENT");
        localIntent2.setType("image/*");
        List localList2 = localPackageManager.queryIntentActivities(localIntent2, 0);
        Iterator localIterator2 = localList2.iterator();
        while (localIterator2.hasNext()) {
            ResolveInfo localResolveInfo1 = (ResolveInfo) localIterator2.next();
            Intent localIntent4 = new Intent(localIntent2);
            localIntent4.setComponent(new ComponentName(localResolveInfo1.activityInfo.packageName, localResolveInfo1.activityInfo.name));
            localIntent4.setPackage(localResolveInfo1.activityInfo.packageName);
            localArrayList.add(localIntent4);
        }
        // The main chooser target is the system documents picker if one was found, otherwise the
        // last intent added.
        Intent localIntent5 = (Intent) localArrayList.get(-1 + localArrayList.size());
        Iterator localIterator3 = localArrayList.iterator();
        while (localIterator3.hasNext()) {
            Intent localIntent6 = (Intent) localIterator3.next();
            if (localIntent6.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                localIntent5 = localIntent6;
                break;
            }
        }
        // The main target is taken out of the list so it is not offered twice; the rest become the
        // extra choices.
        localArrayList.remove(localIntent5);
        Intent localIntent7 = Intent.createChooser(localIntent5, "Select source");
        localIntent7.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) localArrayList.toArray(new Parcelable[localArrayList.size()]));
        return localIntent7;
    }

    private static Uri getCaptureImageOutputUri() {
        File localFile = TagitApp.getInstance().getExternalCacheDir();
        Uri localUri = null;
        if (localFile != null) {
            // The file name is fixed, so each capture overwrites the previous one. The URI is null
            // when external cache storage is unavailable.
            localUri = Uri.fromFile(new File(localFile.getPath(), "profile.png"));
        }
        return localUri;
    }

    public static Uri getPickImageResultUri(Intent paramIntent) {
        boolean bool = true;
        // A null intent or a capture action means the photo is at the capture output URI;
        // otherwise the picked content URI is returned.
        if (paramIntent != null) {
            String str = paramIntent.getAction();
            bool = false;
            if (str != null) {
                bool = str.equals("android.media.action.IMAGE_CAPTURE");
            }
        }
        Uri localUri;
        if (bool)
            localUri = getCaptureImageOutputUri();
        else
            localUri = paramIntent.getData();
        return localUri;
    }

    public static String replaceSpaceInUrl(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return paramString;
        else return paramString.trim().replaceAll(" ", "%20");
    }

    public static void hideKeyboard(Context paramContext) {
        // The context must be an Activity. Nothing happens when no view has focus.
        View localView = ((Activity) paramContext).getCurrentFocus();
        if (localView != null) {
            InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (localInputMethodManager != null)
                localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    public static ReturnHolder containsName(String paramString, List<FilterHolder> paramList) {
        // When nothing matches, found is false and the filter is null. Names are compared ignoring
        // case.
        ReturnHolder localReturnHolder = new ReturnHolder();
        localReturnHolder.setFilterHolder(null);
        localReturnHolder.setFound(false);
        Iterator localIterator = paramList.iterator();
        // the last matching filter wins
        while (localIterator.hasNext()) {
            FilterHolder localFilterHolder = (FilterHolder) localIterator.next();
            if (localFilterHolder.getFil_name().equalsIgnoreCase(paramString)) {
                localReturnHolder = new ReturnHolder();
                localReturnHolder.setFilterHolder(localFilterHolder);
                localReturnHolder.setFound(true);
            }
        }

        return localReturnHolder;
    }

    public static void generateNoteOnSD(Context paramContext, String paramString1, String paramString2) {
        try {
            // Notes go under the app-specific external files directory, in "Tagit AMS/Notes".
            File localFile1 = paramContext.getExternalFilesDir("Tagit AMS");
            File localFile2 = new File(localFile1, "Notes");
            if (!localFile2.exists())
                localFile2.mkdirs();
            File localFile3 = new File(localFile2, paramString1);
            // FileWriter without append mode truncates, so an existing note of the same name is
            // replaced.
            FileWriter localFileWriter = new FileWriter(localFile3);
            localFileWriter.append(paramString2);
            localFileWriter.flush();
            localFileWriter.close();
            // Scanning makes the new file show up in media listings.
            MediaScannerConnection.scanFile(paramContext, new String[]{localFile3.toString()}, null, null);
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

    /**
     * Returns PNG bytes, not a string. PNG is lossless, so the quality value 100 has no effect.
     */
    public static byte[] BitMapToString(Bitmap paramBitmap) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
        return localByteArrayOutputStream.toByteArray();
    }

    public static void createAndWriteFile(Context context, String fileName, String fileContent) {
        try {
            // RELATIVE_PATH queries and inserts need the scoped-storage MediaStore columns from
            // Android 10 on.
            Uri collection = MediaStore.Files.getContentUri("external");
            String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{Environment.DIRECTORY_DOWNLOADS + "/Tagit Ice Advance/"};
            Cursor cursorDir = context.getContentResolver().query(collection, null, selection, selectionArgs, null);
            Uri uri = null;
            while(cursorDir.moveToNext()){
                String displayName = cursorDir.getString(cursorDir.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                // Matches the display name exactly and takes the first hit in "Tagit Ice Advance"
                // under Downloads.
                if(displayName.equals(fileName)){
                    long id = cursorDir.getLong(cursorDir.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    uri = ContentUris.withAppendedId(collection, id);
                    break;
                }
            }
            cursorDir.close();
            if(uri != null){
                // overwrite the existing file; write errors are ignored
                try {
                    // Mode "rwt" truncates first, so shorter content leaves no stale bytes from
                    // the old file.
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri, "rwt");
                    outputStream.write(fileContent.getBytes());
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }else{
                // No entry with this name exists yet, so a new text file is registered under
                // Downloads and then written.
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
                contentValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Tagit Ice Advance/");

                Uri myUri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);

                OutputStream outputStream = context.getContentResolver().openOutputStream(myUri);

                outputStream.write(fileContent.getBytes());
                outputStream.close();
            }
        }catch (IOException e) {
            Log.e("EXCEPTION 0", e.getMessage());
        }
    }


    public static void createAndWriteLogFile(Context context, String fileName, String fileContent) {
        try {
            Uri collection = MediaStore.Files.getContentUri("external");
            String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{Environment.DIRECTORY_DOWNLOADS + "/Tagit AMS/Logs/"};
            Cursor cursorLog = context.getContentResolver().query(collection, null, selection, selectionArgs, null);
            if (cursorLog != null) {
                cursorLog.close();
            }
            // No lookup of existing entries is made, so every call inserts a new log entry.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
            contentValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Tagit AMS/Logs/");

            Uri myUri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);

            OutputStream outputStream = context.getContentResolver().openOutputStream(myUri);

            outputStream.write(fileContent.getBytes());
            outputStream.close();
        }catch (IOException e) {
            Log.e("EXCEPTION 0", e.getMessage());
        }
    }

    public static String findAndReadFile(Context context, String fileName) {
        Uri collection = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
        // Only entries whose relative path equals this value exactly are matched.
        String[] selectionArgs = new String[]{Environment.DIRECTORY_DOWNLOADS + "/"};
        Cursor cursorDir = context.getContentResolver().query(collection, null, selection, selectionArgs, null);

        Uri uri = null;
        while(cursorDir.moveToNext()){
            String displayName = cursorDir.getString(cursorDir.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));

            if(displayName.equals(fileName)){
                long id = cursorDir.getLong(cursorDir.getColumnIndex(MediaStore.Files.FileColumns._ID));
                uri = ContentUris.withAppendedId(collection, id);
                break;
            }
        }
        cursorDir.close();
        if(uri != null) {
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }catch(IOException e) {
                // An empty result also covers a missing file and read errors, so callers cannot
                // tell those apart from an empty file.
                return "";
            }
        }else{
            return "";
        }
    }
}
