/*
 * Static helpers for an Android app, each independent, sharing no mutable state. They cover
 * connectivity checks, text and duration formatting, reverse geocoding, photo orientation, image
 * capture and picking, and writing or reading text files through the MediaStore. The RFID power
 * helper and the image chooser pull shared objects from the app instance. Image capture and its
 * result are tied together by a single fixed cache file: getPickImageChooserIntent points camera
 * apps at it, and getPickImageResultUri hands it back after a camera result.
 */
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
    public static boolean isInternetConnectionAvailable(Context context) {
        // Only Wi-Fi and mobile connections count, so any other active network type, or no active
        // network at all, gives false.
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (networkInfo != null) && ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE));
    }

    private static boolean isNull(String value) {
        // Besides a real null, the text "null" in any case and with surrounding spaces also counts
        // as null, so values that were stringified from null are caught.
        return (value == null) || (value.trim().equalsIgnoreCase("null"));
    }

    public static boolean isEmpty(String value) {
        // For example " NULL " and "   " both give true, while " a " gives false.
        return isNull(value) || (value.trim().length() == 0);
    }

    public static void setPowerBarLimits(DiscreteSeekBar seekBar, int power) {
        // The limits come from the reader currently held by the app's shared commander.
        DeviceProperties deviceProperties = getCommander().getDeviceProperties();
        seekBar.setMax(deviceProperties.getMaximumCarrierPower());
        // The power is clamped into the device's carrier power range before it is shown. With a
        // maximum of 30 and a minimum of 10, a power of 5 shows as 10 and 40 shows as 30.
        if (power > deviceProperties.getMaximumCarrierPower()) {
            power = deviceProperties.getMaximumCarrierPower();
        } else if (power < deviceProperties.getMinimumCarrierPower()) {
            power = deviceProperties.getMinimumCarrierPower();
        }
        seekBar.setProgress(power);
    }

    private static AsciiCommander getCommander() {
        return (TagitApp.getInstance()).getCommander();
    }

    public static String covertTimestamp(long millis) {
        // Seconds and minutes are taken modulo 60, while hours are the whole count of hours. For
        // example, 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, which
        // prints "1 hours 2 minutes 5 seconds".
        long seconds = millis / 1000L % 60L;
        long minutes = millis / 60000L % 60L;
        long hours = millis / 3600000L;
        int days = (int) (millis / 86400000L);
        // The largest nonzero unit picks the format, and smaller units always follow it. So 65,000
        // ms prints "1 minutes 5 seconds", and anything under a minute prints seconds only.
        return days > 0 ? days + " days " + hours + " hours " + minutes + " minutes " + seconds + " seconds" : hours > 0L ? hours + " hours " + minutes + " minutes " + seconds + " seconds" : minutes >= 1L ? minutes + " minutes " + seconds + " seconds" : seconds + " seconds";
    }

    public static String convertToCountertime(long millis) {
        long seconds = millis / 1000L % 60L;
        long minutes = millis / 60000L % 60L;
        long hours = millis / 3600000L;
        int days = (int) (millis / 86400000L);
        // Minutes and seconds are padded to two digits below the day case. For example, 3,725,000
        // ms gives "1:02:05", 65,000 ms gives "01:05", and 5,000 ms gives "00:05".
        return days > 0 ? days + ":" + hours + ":" + minutes + ":" + seconds : hours > 0L ? hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds) : minutes >= 1L ? String.format("%02d", minutes) + ":" + String.format("%02d", seconds) : "00:" + String.format("%02d", seconds);
    }

    public static String getLocation(Location location, Context context) {
        String address = "";
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Only one result is asked for. The empty string is returned when there is no match or
            // the geocoder throws an IOException.
            List addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                // The result is the first address line, a space, then the locality.
                address = ((Address) addresses.get(0)).getAddressLine(0) + " " + ((Address) addresses.get(0)).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    public static Bitmap rotateImageIfRequired(Bitmap bitmap, String path) throws IOException {
        // EXIF orientation codes 3, 6 and 8 map to 180, 90 and 270 degree rotations. Every other
        // code returns the same bitmap object untouched.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case 3:
                bitmap = rotateImage(bitmap, 180);
                break;
            case 8:
                bitmap = rotateImage(bitmap, 270);
                break;
            case 6:
                bitmap = rotateImage(bitmap, 90);
                break;
        }
        return bitmap;
    }

    private static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled once the rotated copy exists. A caller must keep only the
        // returned bitmap, because the one passed in is unusable after any rotation.
        bitmap.recycle();
        return rotated;
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        String path;
        String[] projection = new String[1];
        projection[0] = MediaStore.Images.Media.DATA;
        CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
        // loadInBackground runs the query directly on the calling thread. Only the first row's
        // DATA column is read.
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            // With no cursor, the URI's own path is used as the file path.
            path = uri.getPath();
        } else {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column);
            cursor.close();
        }
        return path;
    }

    public static String getItemCode(String paramString1, String paramString2) {
        Random random = new Random();
        String itemCode = paramString1 + paramString2 + "?" + random.nextInt(10000000);
        // item codes are cut to at most 16 characters
        if (itemCode.length() > 16) {
            // This keeps the first 16 characters. For example, "ABCDEFGH" + "IJKL" + "?1234567"
            // (20 chars) becomes "ABCDEFGHIJKL?123".
            itemCode = itemCode.substring(0, itemCode.length() - (itemCode.length() - 16));
        }
        return itemCode;
    }

    public static Intent getPickImageChooserIntent() {
        // The same output file is handed to every camera app, so each capture overwrites the
        // previous one.
        Uri outputUri = getCaptureImageOutputUri();
        ArrayList intents = new ArrayList();
        PackageManager packageManager = TagitApp.getInstance().getPackageManager();
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        List cameraApps = packageManager.queryIntentActivities(captureIntent, 0);
        Iterator cameraIterator = cameraApps.iterator();
        // Each installed camera activity gets its own explicit copy of the capture intent, so it
        // can be offered as a separate choice.
        while (cameraIterator.hasNext()) {
            ResolveInfo cameraApp = (ResolveInfo) cameraIterator.next();
            Intent cameraIntent = new Intent(captureIntent);
            cameraIntent.setComponent(new ComponentName(cameraApp.activityInfo.packageName, cameraApp.activityInfo.name));
            cameraIntent.setPackage(cameraApp.activityInfo.packageName);
            if (outputUri != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }
            intents.add(cameraIntent);
        }
        Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
        galleryIntent.setType("image/*");
        List galleryApps = packageManager.queryIntentActivities(galleryIntent, 0);
        Iterator galleryIterator = galleryApps.iterator();
        // Gallery apps are added after the camera apps, so the last list entry is a gallery app
        // whenever one exists.
        while (galleryIterator.hasNext()) {
            ResolveInfo galleryApp = (ResolveInfo) galleryIterator.next();
            Intent pickIntent = new Intent(galleryIntent);
            pickIntent.setComponent(new ComponentName(galleryApp.activityInfo.packageName, galleryApp.activityInfo.name));
            pickIntent.setPackage(galleryApp.activityInfo.packageName);
            intents.add(pickIntent);
        }
        // The default main target is the last intent gathered. The system documents activity
        // replaces it when it is present.
        Intent mainIntent = (Intent) intents.get(intents.size() - 1);
        Iterator intentIterator = intents.iterator();
        while (intentIterator.hasNext()) {
            Intent intent = (Intent) intentIterator.next();
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is removed so that it appears only once. All other intents are offered
        // as extra initial choices next to it.
        intents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) intents.toArray(new Parcelable[intents.size()]));
        return chooserIntent;
    }

    private static Uri getCaptureImageOutputUri() {
        File cacheDir = TagitApp.getInstance().getExternalCacheDir();
        Uri outputUri = null;
        if (cacheDir != null) {
            // The file name is fixed, which lets getPickImageResultUri rebuild the same URI after
            // capture. The result is null when external cache storage is unavailable.
            outputUri = Uri.fromFile(new File(cacheDir.getPath(), "profile.png"));
        }
        return outputUri;
    }

    public static Uri getPickImageResultUri(Intent data) {
        // A null result intent is treated as a camera result. Some camera apps return no data when
        // EXTRA_OUTPUT was given.
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = false;
            if (action != null) {
                // An intent with no action counts as a gallery pick.
                isCamera = action.equals("android.media.action.IMAGE_CAPTURE");
            }
        }
        Uri uri;
        if (isCamera)
            uri = getCaptureImageOutputUri();
        else
            uri = data.getData();
        return uri;
    }

    public static String replaceSpaceInUrl(String url) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(url))
            return url;
        else return url.trim().replaceAll(" ", "%20");
    }

    public static void hideKeyboard(Context context) {
        // The context must be an Activity, because of the cast. Nothing happens when no view has
        // focus.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static ReturnHolder containsName(String name, List<FilterHolder> list) {
        // The returned holder always exists. If nothing matches, including an empty list, it holds
        // a null filter and found = false.
        ReturnHolder returnHolder = new ReturnHolder();
        returnHolder.setFilterHolder(null);
        returnHolder.setFound(false);
        Iterator iterator = list.iterator();
        // the last matching filter wins
        while (iterator.hasNext()) {
            FilterHolder filterHolder = (FilterHolder) iterator.next();
            // Names are compared without regard to case.
            if (filterHolder.getFil_name().equalsIgnoreCase(name)) {
                returnHolder = new ReturnHolder();
                returnHolder.setFilterHolder(filterHolder);
                returnHolder.setFound(true);
            }
        }

        return returnHolder;
    }

    public static void generateNoteOnSD(Context context, String fileName, String body) {
        try {
            // The note goes to this app's external files area, under a Notes subfolder. An
            // existing file with the same name is overwritten.
            File filesDir = context.getExternalFilesDir("Tagit AMS");
            File notesDir = new File(filesDir, "Notes");
            if (!notesDir.exists())
                notesDir.mkdirs();
            File noteFile = new File(notesDir, fileName);
            FileWriter writer = new FileWriter(noteFile);
            writer.append(body);
            writer.flush();
            writer.close();
            // A media scan is run so the new file shows up to other apps and over USB.
            MediaScannerConnection.scanFile(context, new String[]{noteFile.toString()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        // The whole encoded image is built in memory before the bytes are returned.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static void createAndWriteFile(Context context, String fileName, String fileContent) {
        try {
            Uri collection = MediaStore.Files.getContentUri("external");
            // Existing entries are matched by their MediaStore relative path and display name, not
            // by a file system path.
            String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{Environment.DIRECTORY_DOWNLOADS + "/Tagit Ice Advance/"};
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
            if(uri != null){
                // overwrite the existing file; write errors are ignored
                try {
                    // The "rwt" mode truncates before writing, so shorter new content leaves no
                    // old bytes behind.
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri, "rwt");
                    // getBytes() with no argument encodes with the platform's default charset.
                    outputStream.write(fileContent.getBytes());
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }else{
                // When no entry with this name exists, a new text/plain entry is inserted under
                // the Downloads subfolder and the content is written to it.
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
            // Any IOException from the insert or write is logged and then swallowed, so callers
            // get no failure signal.
            Log.e("EXCEPTION 0", e.getMessage());
        }
    }


    public static void createAndWriteLogFile(Context context, String fileName, String fileContent) {
        try {
            Uri collection = MediaStore.Files.getContentUri("external");
            String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{Environment.DIRECTORY_DOWNLOADS + "/Tagit AMS/Logs/"};
            // The query result is closed without being read. Every call inserts a new entry,
            // whether or not one with this name is already there.
            Cursor cursorLog = context.getContentResolver().query(collection, null, selection, selectionArgs, null);
            if (cursorLog != null) {
                cursorLog.close();
            }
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
        // Only entries directly in the Downloads folder are searched, not its subfolders.
        String[] selectionArgs = new String[]{Environment.DIRECTORY_DOWNLOADS + "/"};
        Cursor cursorDir = context.getContentResolver().query(collection, null, selection, selectionArgs, null);

        Uri uri = null;
        while(cursorDir.moveToNext()){
            String displayName = cursorDir.getString(cursorDir.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));

            // Matching is exact and case-sensitive on the display name. The first match is used.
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
                // The buffer is sized from available(), and the file is read in a single call,
                // then decoded as UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }catch(IOException e) {
                // A read failure and a missing file both give the empty string, so callers cannot
                // tell the two apart.
                return "";
            }
        }else{
            return "";
        }
    }
}
