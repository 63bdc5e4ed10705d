/*
 * Static helpers used across the app: soft-keyboard control, error-level logging, date and string
 * formatting, RFID list conversion, mail sharing and opening the store page. Image handling runs
 * through several of them together. getPickImageChooserIntent offers camera and gallery apps, and
 * camera output goes to a fixed cache file. getPickImageResultUri then picks either that file or
 * the returned Uri, and rotateImageIfRequired and getResizedBitmap fix orientation and size. Saved
 * images live in a folder built by getImageStoragePath, and getImageFileToUpload and
 * getImageFromFilePath both resolve names against that folder.
 */
package com.caldelia.tagitams.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class Commons {

    public static final String TAG = Commons.class.getSimpleName();
    public static final boolean IS_LINEN_LITE=true;
    public static final boolean MY_VERSION = true;
    public static final boolean DEBUG_MODE = true;
    /**
     * This is not the folder used for image storage; getImageStoragePath reads
     * Constants.FOLDER_NAME instead.
     */
    public static final String FOLDER_NAME = "Tagit Linen Count";


    /**
     * Uses the view's window token, so it acts on the window the view is attached to.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly, rather than letting it
     * close on its own.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Both logging helpers write at error level and do not check DEBUG_MODE, so their messages
     * appear in every build.
     */
    public static void testLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void volleyLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * A new SimpleDateFormat is made on each call, and the result uses the device's default time
     * zone. This overload includes the time of day; the overload below keeps only the date.
     */
    public static String getFormattedDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    public static String getFormattedDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }


    /**
     * Null or empty input is returned as is. Otherwise the URL is trimmed and every space becomes
     * %20, so " a b " gives "a%20b"; no other character is encoded.
     */
    public static String replaceSpaceInUrl(String url) {
        String correctURL = "";
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            correctURL = url.trim().replaceAll(" ", "%20");
        }
        return correctURL;
    }

    /**
     * Each entry is trimmed and used as a key with value 1, so entries that are equal after
     * trimming collapse into one: [" A", "A ", "B"] gives {A=1, B=1}. The log then shows 2 against
     * 3, which reveals the duplicates.
     */
    public static HashMap<String, Integer> parseListRfidToMap(List<String> list) {

        HashMap<String, Integer> rfidSet = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            rfidSet.put(list.get(i).trim(), 1);
        }

        Commons.testLog("RFID", "Internally " + rfidSet.size() + " -- " + list.size());
        return rfidSet;
    }


    /**
     * Returns the Images folder under the external files directory named by Constants.FOLDER_NAME,
     * creating it when absent, or null if mkdir fails. mkdir makes only the last level; the level
     * above it is created by getExternalFilesDir.
     */
    public static String getImageStoragePath(Context context) {
        File imgfile = new File(context.getExternalFilesDir(Constants.FOLDER_NAME).getAbsolutePath() + File.separator + "Images");
        String storedpath = null;
        if (!imgfile.exists()) {
            if (imgfile.mkdir()) {
                storedpath = imgfile.getAbsolutePath();
            } else {
                Log.w("Image", "Failed to create directory!");
            }
        } else {
            storedpath = imgfile.getAbsolutePath();
        }
        testLog("Asset", "Image Storage " + storedpath);
        return storedpath;
    }


    /**
     * Capacity is one comma per item plus all item lengths, which is exactly the length built.
     * Each item gets a leading comma and the first character is dropped: ["a", "bc"] builds
     * ",a,bc" and returns "a,bc", while an empty list returns "".
     */
    public static String parseListToCommaSeparatedString(List<String> mlist) {

        int length = mlist.size() * 1;

        for (String item : mlist) {
            length += item.length();
        }

        StringBuilder builder = new StringBuilder(length);
        for (String str : mlist) {
            builder.append(",").append(str);
        }

        return builder.length() > 0 ? builder.substring(1) : "";
    }


    /**
     * PNG is lossless, so the quality value 100 has no effect. Returns null for a null bitmap or
     * when compression throws.
     */
    public static byte[] getBytesFromBitmap(Bitmap bm) {
        try {
            if (bm != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                return byteArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Resolves the name against the image storage folder and returns the File only if it exists,
     * otherwise null, so callers must check the result before uploading.
     */
    public static File getImageFileToUpload(Context context, String path) {
        File imageFile = null;
        File file = new File(getImageStoragePath(context) + "/" + path);
        if (file.exists()) {
            imageFile = file;
        }
        return imageFile;
    }


    /**
     * Returns null when the file is missing, when decoding fails, or when an exception is caught;
     * a missing file is logged with its full path.
     */
    public static Bitmap getImageFromFilePath(Context context, String imgName) {
        Bitmap bitmap = null;
        try {
            File file = new File(getImageStoragePath(context) + "/" + imgName);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                testLog("Image", "Image not found" + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Reads the MediaStore DATA column from the first row. The CursorLoader is run directly on the
     * calling thread, and the cursor is closed in finally whether or not the read succeeds.
     */
    public static String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(TagitApp.getInstance(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the EXIF orientation and returns the bitmap turned upright. For 90, 180 or 270 it
     * returns a new bitmap and recycles bmpSrc, so callers must use only the result; every other
     * orientation returns bmpSrc itself.
     */
    public static Bitmap rotateImageIfRequired(Bitmap bmpSrc, Uri contentUri)
            throws IOException {

        // Detect rotation
        ExifInterface ei = null;
        // A NullPointerException while finding the MediaStore path falls back to reading EXIF from
        // the Uri's own path, which fits file Uris such as the camera cache file. An IOException
        // from that fallback propagates; any other failure returns null.
        try {
            ei = new ExifInterface(getRealPathFromURI(contentUri));
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            ei = new ExifInterface(contentUri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A missing orientation tag reads as ORIENTATION_NORMAL. Mirrored values also take the
        // default branch and come back unrotated.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        Bitmap rotatedBitmap;
        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImage(bmpSrc, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(bmpSrc, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(bmpSrc, 270);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = bmpSrc;
        }
        return rotatedBitmap;
    }

    /**
     * createBitmap fits the rotated image into new bounds with filtering on, so a 400x300 source
     * turned 90 degrees yields 300x400. The source is recycled right after and must not be drawn
     * again.
     */
    private static Bitmap rotateImage(Bitmap bmpSrc, int radius) {
        Bitmap rotatedBitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(radius);
        rotatedBitmap = Bitmap.createBitmap(bmpSrc, 0, 0, bmpSrc.getWidth(),
                bmpSrc.getHeight(), matrix, true);
        bmpSrc.recycle();
        return rotatedBitmap;
    }

    /**
     * Scales to the given width and keeps the aspect ratio: a 400x200 bitmap with width 100 gives
     * ratio 2.0 and height 50. Any bitmap with a positive size takes the first branch. The source
     * bitmap is not recycled.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int width) {
        int width1 = bm.getWidth();
        int height1 = bm.getHeight();
        float ratio = ((float) width1 / height1);
        Bitmap resizedBitmap;
        int height;
        if (ratio > 0) {
            width=(int)width;
            height = (int) (width /ratio);
        } else {
            height=(int)width;
            width = (int) (width * ratio);
        }
        resizedBitmap = Bitmap.createScaledBitmap(bm,
                width,
                height
        , true);


        return resizedBitmap;
    }


    /**
     * A null intent, or one with the image-capture action, means the camera wrote to the fixed
     * cache file, so that file's Uri is returned. Any other result, including one with no action,
     * returns the intent's data Uri.
     */
    public static Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null
                    && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Always the same profile.png in the external cache directory, so each capture overwrites the
     * last one; returns null when that directory is unavailable.
     */
    public static Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = TagitApp.getInstance().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(),
                    "profile.png"));
        }
        return outputFileUri;
    }

    /**
     * Builds one explicit intent per camera app and per gallery app found, then wraps them all in
     * a single chooser. Every camera intent shares the output file from getCaptureImageOutputUri,
     * which getPickImageResultUri later returns for a camera result.
     */
    public static Intent getPickImageChooserIntent() {

        // Determine Uri of camera image to save.
        Uri outputFileUri = getCaptureImageOutputUri();

        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = TagitApp.getInstance()
                .getPackageManager();

        // collect all camera intents
        Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager
                .queryIntentActivities(captureIntent, 0);
        // Each copy is pinned to one activity, so every app shows as its own entry in the chooser.
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(
                    res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                // With EXTRA_OUTPUT set, the camera writes the full image to the cache file
                // instead of returning a thumbnail. The camera app gets the file as a content Uri
                // of the app's FileProvider, since a file Uri that leaves the app throws from
                // Android 7 on.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(TagitApp.getInstance(),
                        "com.caldelia.tagitams.provider", new File(outputFileUri.getPath())));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            allIntents.add(intent);
        }

        // collect all gallery intents
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        List<ResolveInfo> listGallery = packageManager
                .queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(
                    res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }

        // the main intent is the last in the list, unless the documents UI
        // activity is present, which is then used instead
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName()
                    .equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // Removing the main intent keeps it from appearing twice, once as the chooser target and
        // once among the extra intents.
        allIntents.remove(mainIntent);

        // Create a chooser from the main intent
        Intent chooserIntent = Intent.createChooser(mainIntent,
                "Select source");

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents
                .toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }

    /**
     * Opens this app's page on the Play Store, falling back to the web page.
     */
    public static void openPlaystoreLink(Context activity) {
        // NEW_DOCUMENT with MULTIPLE_TASK opens the store in a separate task each time, and
        // NO_HISTORY drops it once the user leaves.
        Uri uri = Uri.parse("market://details?id=" + TagitApp.getInstance().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Runs when no app handles the market scheme; this fallback carries none of the flags
            // above.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + TagitApp.getInstance().getPackageName())));
        }
    }


    /**
     * Deletes every character outside letters, digits, space and ? ! . , & * @, so "a#b-c 1!"
     * becomes "abc 1!". The pattern is compiled again on each call.
     */
    public static String getOnlyStrings(String s) {
        Pattern pattern = Pattern.compile("[^a-z A-Z 0-9 ?!.,&*@]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    /**
     * Appends to the fixed prefix a random number from 1000000 to 9999999, then D0, then a number
     * from 10 to 99. Every result is therefore 24 characters: 1234567 and 42 give the prefix
     * followed by 1234567D042. Results are not checked for uniqueness.
     */
    public static String getRandomRfid() {
        String rfid = "BDD0492881D01";
        Random random = new Random();
        int param1 = random.nextInt(9000000) + 1000000;

        int param2 = random.nextInt(90) + 10;

        return rfid + param1 + "D0" + param2;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes up no layout space.
     */
    public static void setVisibility(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shares one report file by mail. The path becomes a file Uri, and its path is then turned
     * into a content Uri through the app's FileProvider and attached. The message/rfc822 type
     * targets mail apps; a null path shows a toast instead.
     */
    public static void stockSendAllMail(Context activity, String file) {
        ArrayList<Uri> alluri = new ArrayList<>();
        if (file != null) {
            alluri.clear();
            // The file must sit inside a folder that the FileProvider exposes, or getUriForFile
            // throws IllegalArgumentException.
            alluri.add(Uri.parse("file:///" + file));
            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            intent.setType("message/rfc822");
            ArrayList<Uri> uris = new ArrayList<Uri>();

            for (int i = 0; i < alluri.size(); i++) {
                uris.add(FileProvider.getUriForFile(activity, "com.caldelia.tagitams.provider", new File(alluri.get(i).getPath())));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Asset Identification Report");
            intent.putExtra(Intent.EXTRA_TEXT, "Hi," + "\n\nPlease find the Asset Identification Report.\n \n" + activity.getString(R.string.lbl_disclaimer));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Please Add Asset To Share!", Toast.LENGTH_SHORT).show();
        }
    }


}
