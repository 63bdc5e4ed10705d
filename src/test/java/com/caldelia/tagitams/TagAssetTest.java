/*
 * Runs the asset-tagging flow end to end under Robolectric against the test server at serverUrl.
 * Setup stores a signed-in user with the TAG ASSETS and GET ASSET IMAGE modules, and connects and
 * configures a reader registered with Readers. It also grants camera and storage permissions and
 * registers camera and gallery handlers, all before MainActivity is built. Tests open screens by
 * index with switchContent (5 for tagging, 8 for image lookup), put tags in the field and pull the
 * trigger, accept rows and dialogs, attach photos through the chooser, save, and sync. Lookups
 * compare the image address given to Glide, and the bytes fetched from it, with the previews the
 * app showed.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.utils.Preferences;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.Readers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/** Tag assets (Zebra reader, photos, upload), then look them up with their image. */
public class TagAssetTest extends AppTestBase {
    /**
     * Tag EPCs that the tests pair by index with the asset codes IT002-0001 and IT002-0002.
     */
    private static final String EPC1 = "35649D0000B8000001F7DF7D", EPC2 = "35649D0000B8000002F7DF7D";
    /**
     * Built last in setup, once the stored values, the reader, the permissions and the photo
     * handlers are in place.
     */
    private MainActivity main;

    @Before
    public void signedInWithZebraReader() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        Preferences p = new Preferences();
        p.putUserName(ctx, "admin");
        p.putConnectionString(ctx, serverUrl());
        p.putClientKey(ctx, "DM");
        p.putPemissionSet(ctx, new HashSet<>(Arrays.asList("TAG ASSETS", "GET ASSET IMAGE")));
        p.putPermissionType(ctx, "TYPE1");
        TagitApp app = TagitApp.getInstance();
        // The reader is registered, connected and configured before the activity exists, so the
        // tag screen finds it ready.
        app.setReaderDevice(Readers.addAvailableReader("RFD8500 1", "00:11:22:33:44:55"));
        app.getReader().connect();
        app.configureReader();
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's camera and gallery, which the photo chooser lists.
        for (Intent intent : new Intent[] {new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "photos";
            info.activityInfo.name = "photos." + intent.getAction();
            // Each intent needs a resolver registered, or the chooser has nothing to list.
            shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(intent, info);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits for a showing SweetAlertDialog with this title; the isShowing check keeps an already
     * dismissed dialog with the same title from matching.
     */
    private static void waitSweet(String title) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && title.equals(sweetTitle()));
    }

    private static String sweetText() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /**
     * Clicks the confirm button of the latest dialog of any kind, then passes once through
     * waitUntil with a condition that is already met.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> true);
    }

    /** Opens Tag Assets and accepts the "loaded" and "please scan" messages. */
    private void openTagAssets() {
        // Index 5 opens Tag Assets, which loads this user's assets and shows two messages that
        // must be confirmed in this order before any read.
        main.switchContent(null, 5);
        waitSweet("Success");
        confirm();
        assertEquals("Please scan assets to tag!", sweetText());
        confirm();
    }

    /**
     * count_tags shows how many loaded assets are still untagged: 10 at first, and 8 once two are
     * synced.
     */
    private String count() {
        return ((TextView) main.findViewById(R.id.count_tags)).getText().toString();
    }

    /**
     * One trigger press and release reads whatever is in the field; the field is cleared right
     * after, so the next read sees only its own tag.
     */
    private void read(String epc) {
        RFIDReader.putTagInField(epc);
        TagitApp.getInstance().getReader().pressTrigger();
        TagitApp.getInstance().getReader().releaseTrigger();
        RFIDReader.clearField();
        waitUntil(() -> true);
    }

    private ListView list() {
        return main.findViewById(R.id.asset_listview);
    }

    /**
     * Clicking row 0 opens an AlertDialog, and its positive button joins the read tag to the
     * listed asset.
     */
    private void confirmRow() {
        list().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    /**
     * Taps a photo button and answers the chooser: a picked image file, or (null) the camera's
     * capture, which the camera writes to the file the app named. The size tells the photos apart.
     */
    private byte[] photo(int button, int preview, String picked, int width) throws Exception {
        // A picked image is written under its own name. The camera case writes profile.png
        // beforehand, the file name the app gives the capture.
        File file = new File(main.getExternalCacheDir(), picked == null ? "profile.png" : picked);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's MediaStore decodes a file by the size hinted for it.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(file), width, 20);
        main.findViewById(button).performClick();
        // The chooser is started for a result. Answering it with no data takes the camera path;
        // answering with a file URI takes the gallery path.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(Uri.fromFile(file)));
        // What the preview shows is what the app stores and uploads.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ((BitmapDrawable) ((ImageView) main.findViewById(preview)).getDrawable()).getBitmap()
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        // PNG bytes of the preview, compared later with the bytes fetched back from the server.
        return png.toByteArray();
    }

    private void save() {
        main.findViewById(R.id.savereport).performClick();
        waitSweet("Success");
        assertEquals("Successfully updated to DB!", sweetText());
        confirm();
    }

    /**
     * After the upload the screen reloads, so a second Success message and the scan prompt must be
     * confirmed too.
     */
    private void sync() {
        main.findViewById(R.id.synctoserver).performClick();
        waitSweet("Success");
        assertEquals("Successfully updated to server!", sweetText());
        confirm();
        // The screen starts again with the assets still to tag.
        waitSweet("Success");
        confirm();
        confirm();
    }

    /**
     * Plain GET to the test server; HttpURLConnection throws from getInputStream on an error
     * status, which fails the test.
     */
    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Types a code and searches; returns the address the screen gave Glide. */
    private static String search(FragmentActivity activity, String code) {
        ((TextView) activity.findViewById(R.id.descrText)).setText(code);
        activity.findViewById(R.id.search_data).performClick();
        idle();
        // Glide keeps its request in the view's tag, and that request's model field holds the
        // address; a null tag means no load was asked for.
        Object request = activity.findViewById(R.id.assetcodeimage).getTag();
        return request == null ? null : ReflectionHelpers.getField(request, "model");
    }

    /**
     * Waits until no progress dialog is showing: either there is no dialog, the latest one is
     * hidden, or it is a SweetAlertDialog result.
     */
    private static void idle() {
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    private String field(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tagTwoAssetsWithPhotosThenLookThemUp() throws Exception {
        openTagAssets();
        // Ten untagged assets are loaded for this user.
        assertEquals("10", count());
        String[] codes = {"IT002-0001", "IT002-0002"}, epcs = {EPC1, EPC2}, serials = {"SN-DL-1001", "SN-LT-2002"};
        byte[][] assetPhotos = new byte[2][], tagPhotos = new byte[2][];
        for (int i = 0; i < 2; i++) {
            read(epcs[i]);
            // A loaded, untagged EPC yields exactly one row.
            assertEquals(1, list().getAdapter().getCount());
            confirmRow();
            // Widths differ per asset and per photo kind (asset 40 and 60, tag 10 and 15), so
            // every stored image has distinct bytes.
            assetPhotos[i] = photo(R.id.tagassetimagebtn, R.id.tagassetimagev, codes[i] + ".png", 40 + 20 * i);
            tagPhotos[i] = photo(R.id.taketagimagebtn, R.id.taketagimagev, null, 10 + 5 * i);
            save();
            // Saving empties the list for the next tag.
            assertEquals(0, list().getAdapter().getCount());
        }
        sync();
        // Two fewer untagged assets remain after the upload.
        assertEquals("8", count());

        // Index 8 opens the asset image lookup.
        main.switchContent(null, 8);
        idle();
        for (int i = 0; i < 2; i++) {
            String url = search(main, codes[i]);
            // The asset photo is served as the code plus _asset.png, and the tag photo as the code
            // plus _tag.png.
            assertEquals(serverUrl() + "/AssetImages/" + codes[i] + "_asset.png", url);
            assertArrayEquals(assetPhotos[i], fetch(url));
            assertArrayEquals(tagPhotos[i], fetch(serverUrl() + "/AssetImages/" + codes[i] + "_tag.png"));
            assertEquals(serials[i], field(R.id.edtSerial));
            assertEquals("Head Office", field(R.id.edtloc));
            assertEquals("1", field(R.id.edtQty));
        }
        // An unknown code gives the "Details Not Found" alert on this screen.
        search(main, "NOPE-1");
        assertEquals("Details Not Found", sweetTitle());
    }

    @Test
    public void onlyLoadedUntaggedAssetsOneAtATimeAndTagPhotoRequired() throws Exception {
        openTagAssets();
        // With nothing read or saved, sync and save are both refused.
        main.findViewById(R.id.synctoserver).performClick();
        assertEquals("No available data to sync", sweetTitle());
        main.findViewById(R.id.savereport).performClick();
        assertEquals("Item not found", sweetTitle());
        // An EPC that is not among the loaded assets adds no row.
        read("E28011606000020812345678");
        assertEquals(0, list().getAdapter().getCount());
        read(EPC1);
        // Only one tag is taken at a time: after the second read there is still one row.
        read(EPC2);
        assertEquals(1, list().getAdapter().getCount());
        main.findViewById(R.id.savereport).performClick();
        // Saving before the row is confirmed is refused.
        assertEquals("Found Item not tagged", sweetTitle());
        confirmRow();
        main.findViewById(R.id.savereport).performClick();
        assertEquals("Tag image is mandatory", sweetTitle());
        // The asset photo is optional.
        photo(R.id.taketagimagebtn, R.id.taketagimagev, null, 10);
        save();
        // The count drops as soon as the asset is saved, before any sync.
        assertEquals("9", count());
        // A tag already joined waits for the upload and is not taken again.
        read(EPC1);
        assertEquals(0, list().getAdapter().getCount());
        read(EPC2);
        // Clear asks for confirmation, then empties the list, dropping the unsaved EPC2 row.
        main.findViewById(R.id.clearreport).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list().getAdapter().getCount() == 0);
        sync();
        // Only the one saved asset was uploaded, so the count stays at 9.
        assertEquals("9", count());
        read(EPC1);
        // After the upload, EPC1 no longer matches an untagged loaded asset.
        assertEquals(0, list().getAdapter().getCount());

        // Tagged without an asset photo: its details, but no image.
        main.switchContent(null, 8);
        idle();
        // Without an uploaded asset photo, this screen still asks Glide for a load, with an empty
        // address, and still fills in the details.
        assertEquals("", search(main, "IT002-0001"));
        assertEquals("SN-DL-1001", field(R.id.edtSerial));
        // MainActivityM's screen 8 instead reports the missing image with an alert.
        MainActivityM transfers = Robolectric.buildActivity(MainActivityM.class).setup().get();
        transfers.switchContent(null, 8);
        idle();
        search(transfers, "IT002-0001");
        assertEquals("Image Not Found", sweetTitle());
    }

    @Test
    public void getAssetImageShowsTheStoredImageAndRefusesOtherCodes() throws Exception {
        // The same bytes are posted below as signed values in the JSON array, so the fetched image
        // must equal this array.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Posts the image straight to the upload endpoint, so that the lookup below finds it under
        // IT003-0001 without any tagging.
        HttpURLConnection post = (HttpURLConnection) new URL(serverUrl()
                + "/api/AssetManagement/UpdateAssetsTaggedImage?username=admin").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write("[{\"ai\":\"3\",\"assetimg\":[-119,80,78,71,1,2,3]}]".getBytes());
        assertEquals(200, post.getResponseCode());
        MainActivityM transfers = Robolectric.buildActivity(MainActivityM.class).setup().get();
        transfers.switchContent(null, 8);
        idle();
        // An empty code is refused with its own alert.
        search(transfers, "");
        assertEquals("Asset Code not found", sweetTitle());
        search(transfers, "NOPE-1");
        assertEquals("Image Not Found", sweetTitle());
        String url = search(transfers, "IT003-0001");
        assertEquals(serverUrl() + "/AssetImages/IT003-0001_asset.png", url);
        assertArrayEquals(image, fetch(url));
    }
}
