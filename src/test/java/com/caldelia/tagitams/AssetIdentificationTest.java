/*
 * Robolectric tests that drive the asset identification screens against the stub HTTP server that
 * AppTestBase runs, and check the outcome in the app, in the exported workbook and on the server.
 * Each test writes the sign-in preferences, builds a menu screen and switches it to drawer index
 * 2. From there it follows the same path a user takes: the list screen, then the add or edit form
 * (built from the intent the previous screen started), then the save-report dialog, then the
 * spreadsheet and the upload, and finally the transaction list and details. The tests share
 * several pieces of state: the TagitApp singleton's asset lists, the latest dialog Robolectric
 * records, and the inherited server field, which one test replaces. A private http helper calls
 * the stub's API directly, both to seed transactions and to read back what was stored.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.activities.AssetIdentificationFragmentActivity;
import com.caldelia.tagitams.activities.IdentifyNAddAssetActivity;
import com.caldelia.tagitams.activities.IdentifyNEditAssetActivity;
import com.caldelia.tagitams.fragments.AssetTranidDescriptionFragment;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import amsstub.AmsStubServer;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

/** Asset identification (drawer index 2) and its earlier transactions, against the stub server. */
public class AssetIdentificationTest extends AppTestBase {

    /**
     * Returns 0 while the adapter is still unset, so waitUntil can poll a spinner or list before
     * its background load has attached an adapter, without throwing a NullPointerException.
     */
    private static int count(android.widget.AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Robolectric keeps the main looper paused, so work that the app posts (listeners, UI updates
     * after a response) runs only when this drains the queue.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Preferences are written before the activity is built because setup() runs onCreate, which
     * reads them. The only permission granted is ASSET IDENTIFICATION, with permission type TYPE1.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        Context ctx = RuntimeEnvironment.getApplication();
        Preferences p = new Preferences();
        p.putUserName(ctx, "admin");
        p.putConnectionString(ctx, serverUrl());
        p.putClientKey(ctx, "DM");
        p.putPemissionSet(ctx, new HashSet<>(Arrays.asList("ASSET IDENTIFICATION")));
        p.putPermissionType(ctx, "TYPE1");
        // setup() runs create, start and resume in turn.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        // The two menu classes are cast separately, and only they are moved to drawer index 2. Any
        // other type is returned as it was built.
        if (type == MainActivity.class) ((MainActivity) c.get()).switchContent(null, 2);
        if (type == MainActivityM.class) ((MainActivityM) c.get()).switchContent(null, 2);
        idle();
        return c;
    }

    private static <T extends Activity> T start(Class<T> type, Activity from) {
        // Builds the activity from the intent that `from` last started, so the new screen gets
        // exactly the extras the app passed.
        return Robolectric.buildActivity(type, nextStarted(from)).setup().get();
    }

    /** The add or edit screen the given screen opened, once the server's masters are shown. */
    private static <T extends Activity> T form(Class<T> type, Activity from) {
        T form = start(type, from);
        Spinner loc = view(form, R.id.location_spinner);
        // A non-empty location spinner shows that the masters have arrived from the server. The
        // idle that follows lets the selection callbacks posted for it run before the test reads
        // any dependent spinner.
        waitUntil(() -> count(loc) > 0);
        idle();
        return form;
    }

    /** The add screen opened by a list's add button. */
    private static IdentifyNAddAssetActivity newAsset(Activity list) {
        click(list, R.id.btnAdd);
        return form(IdentifyNAddAssetActivity.class, list);
    }

    /**
     * Dispatches on the holder's type: Dialog, then View, and anything else is cast to Activity,
     * so other objects throw ClassCastException.
     */
    private static <V extends View> V view(Object in, int id) {
        return in instanceof Dialog ? ((Dialog) in).findViewById(id)
                : in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    private static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    private static void click(Object in, int id) {
        view(in, id).performClick();
    }

    private static void select(Activity form, int spinner, int position) {
        ((Spinner) view(form, spinner)).setSelection(position);
        // Idling here lets onItemSelected run. For example, choosing location 1 makes the building
        // spinner show Store Block, as the first test checks.
        idle();
    }

    /**
     * There is no idle here because setText applies at once. Only clicks and selections queue
     * work.
     */
    private static void type(Object in, int id, String text) {
        ((EditText) view(in, id)).setText(text);
    }

    /** Opens an add-master popup from its icon, types the name and presses Add. */
    private static void addMaster(Activity form, int icon, String name) {
        click(form, icon);
        // The popup opened by the icon is taken to be the newest dialog. That holds because each
        // click opens a fresh popup.
        Dialog popup = ShadowDialog.getLatestDialog();
        type(popup, R.id.edtCategory, name);
        click(popup, R.id.btnAssign);
        // Idling lets the app react to Add. That reaction is either a SweetAlert refusal, as for
        // an empty name, or the request that adds the master and reloads the spinner.
        idle();
    }

    private static void confirm() {
        // Presses the confirm button of whichever dialog is newest, so the caller must first make
        // sure that a SweetAlertDialog is on top.
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        idle();
    }

    private static void waitForSweet(String title) {
        // Polls until the newest dialog is a SweetAlertDialog with exactly this title. Both
        // conditions are needed because a loading dialog may be on top first.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(sweetTitle()));
    }

    /** Presses Update, names the report and saves it (which also uploads). */
    private static void saveReport(Activity screen, String name) {
        click(screen, R.id.btnUpdate);
        // The name field and the positive button belong to the AlertDialog that Update opens. An
        // empty name is refused there with a "No file name" alert.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog, R.id.file_name_materialEditText, name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String http(String name, String query, String body) throws Exception {
        // The query is appended after username=admin, so it must start with "&" or be empty.
        URL url = new URL(serverUrl() + "/api/AssetManagement/" + name + "?username=admin" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // With a body, setDoOutput makes HttpURLConnection send a POST. Without a body the request
        // stays a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The whole response is read as UTF-8. A non-2xx status makes getInputStream throw, which
        // fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Opens transaction TR000001 on the server with these identified assets. */
    private void seed(String assets) throws Exception {
        // GetTransId is called before AddAssets, and the assets string is wrapped as
        // {"assets":[...]}, so callers pass one or more JSON objects joined by commas.
        http("GetTransId", "", null);
        http("AddAssets", "&TranId=TR000001", "{\"assets\":[" + assets + "]}");
    }

    /** The transaction list of MainActivityM, a tap on its first row, and the details screen. */
    private Activity openFirstTransaction() {
        MainActivityM menu = open(MainActivityM.class).get();
        ListView list = view(menu, R.id.tran_listview);
        // The transaction list fills in the background, so rows are polled for before any are
        // read.
        waitUntil(() -> count(list) > 0);
        // Checking the first row's id first means that every later assertion is about TR000001.
        assertEquals("TR000001", text(list.getAdapter().getView(0, null, list), R.id.tran_id));
        list.performItemClick(null, 0, 0);
        // The details screen is built from the intent that the row click started, so it opens the
        // tapped transaction.
        Activity details = start(AssetTranidDescriptionFragment.class, menu);
        ListView rows = view(details, R.id.tran_listview);
        // The details screen reloads its rows from the server, so they are waited for again.
        waitUntil(() -> count(rows) > 0);
        return details;
    }

    @Test
    public void identifyTwoAssetsExportThemAndUploadIntoATransaction() throws Exception {
        ActivityController<MainActivity> c = open(MainActivity.class);
        MainActivity main = c.get();
        IdentifyNAddAssetActivity add = newAsset(main);
        type(add, R.id.edtDesc, "Desk lamp");
        type(add, R.id.edtSerial, "SN-1");
        // A photo from the camera (the capture lands in the cache file).
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "photos";
        camera.activityInfo.name = "photos.Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The PNG is written into the external cache beforehand because no camera app actually
        // runs, and the app reads the capture from that file once the result comes back.
        try (OutputStream out = new FileOutputStream(new File(main.getExternalCacheDir(), "profile.png"))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(add, R.id.imgAssetImage);
        // The app starts a chooser for a result. The capture intent itself is inside the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        // The camera app is handed the cache file through the app's FileProvider.
        Uri output = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // RESULT_OK with null data is delivered, because the photo is already in the output file
        // rather than in the result intent.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, null);
        click(add, R.id.btnAddAsset);
        String image = TagitApp.getInstance().getIdentifyAssets().get(0).getImageName();
        // Adding an asset stores it in TagitApp's identified list with an image name ending
        // "_img.jpg", and the add screen finishes.
        assertTrue(image, image.endsWith("_img.jpg") && add.isFinishing());
        add = newAsset(main);
        select(add, R.id.location_spinner, 1);
        assertEquals("Store Block", ((Spinner) view(add, R.id.building_spinner)).getSelectedItem().toString());
        type(add, R.id.edtDesc, "Pallet rack");
        type(add, R.id.edtQty, "4");
        click(add, R.id.btnAddAsset);
        // Pausing and resuming the main screen lets its resume step pick up the two new assets
        // before the list is checked.
        c.pause().resume();
        ListView list = view(main, R.id.lstIdentifiedAssets);
        assertEquals(2, count(list));
        assertEquals("2", text(main, R.id.count_tags));

        saveReport(main, "site");
        waitForSweet("Asset Identification");
        // The report directory is nested under "Tagit AMS" twice: once as the external files type
        // and once in the relative path.
        File[] files = new File(main.getExternalFilesDir("Tagit AMS"), "Tagit AMS/Asset Identification Reports").listFiles();
        // Exactly one report must exist, named with the typed name followed by an underscore.
        assertTrue(files.length == 1 && files[0].getName().startsWith("site_"));
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(files[0]))) {
            HSSFSheet sheet = book.getSheet("Assets Identified");
            // Row 2 holds the headers. The loop finds the Description column by its text and fails
            // with an exception if that header is absent.
            int desc = 0;
            while (!"Description".equals(sheet.getRow(2).getCell(desc).getStringCellValue())) desc++;
            // Data starts at row 3 with the most recently added asset, so the rack (added second)
            // comes before the lamp.
            assertEquals("Pallet rack", sheet.getRow(3).getCell(desc).getStringCellValue());
            assertEquals("Desk lamp", sheet.getRow(4).getCell(desc).getStringCellValue());
            // Column 5 holds the rack's location, which was set by selecting location 1.
            assertEquals("Warehouse", sheet.getRow(3).getCell(5).getStringCellValue());
        }
        String sent = http("GetAssetIdentificationTransactionDetails", "&TransId=TR000001", null);
        // The stored details must hold both descriptions and the asset code IT002-0004.
        assertTrue(sent, sent.contains("\"Pallet rack\"") && sent.contains("\"Desk lamp\"") && sent.contains("IT002-0004"));
        // The photo was uploaded under its image name, and the server serves it under
        // /AssetImages/ with status 200.
        assertEquals(200, ((HttpURLConnection) new URL(serverUrl() + "/AssetImages/" + image).openConnection()).getResponseCode());
        confirm();
        // Confirming the success alert empties the list on the main screen.
        assertEquals(0, count(list));

        ListView rows = openFirstTransaction().findViewById(R.id.tran_listview);
        assertEquals(2, count(rows));
        View row = rows.getAdapter().getView(0, null, rows);
        // For these rows the tran_id view shows the description and the tid_loc view shows the
        // quantity, so the rack reads "Pallet rack 4".
        assertEquals("Pallet rack 4", text(row, R.id.tran_id) + " " + text(row, R.id.tid_loc));
    }

    @Test
    public void aNewLocationNeedsABuildingAndAFloorBeforeTheAssetIsKept() throws Exception {
        ActivityController<MainActivity> c = open(MainActivity.class);
        IdentifyNAddAssetActivity add = newAsset(c.get());
        Spinner loc = view(add, R.id.location_spinner);
        // An empty name is refused with a SweetAlert titled "Location field is empty".
        addMaster(add, R.id.imgAddLoc, "");
        assertEquals("Location field is empty", sweetTitle());
        // A name padded with spaces gets an alert titled "Location" instead of a new spinner item.
        // Only "Lab" brings the spinner to four entries.
        addMaster(add, R.id.imgAddLoc, " head office ");
        assertEquals("Location", sweetTitle());
        addMaster(add, R.id.imgAddLoc, "Lab");
        waitUntil(() -> count(loc) == 4);
        // The new location must be stored on the server too, as the master download shows.
        assertTrue(http("CompleteMasterdownload", "", null).contains("\"Lab\""));

        // Position 3 is the new Lab, which has no buildings yet, so the asset is refused with a
        // toast.
        select(add, R.id.location_spinner, 3);
        click(add, R.id.btnAddAsset);
        assertEquals("Please add a building", ShadowToast.getTextOfLatestToast());
        addMaster(add, R.id.imgAddBuilding, "Lab Block");
        // Once a building exists the next refusal concerns the floor. The screen stays open until
        // all three levels are set.
        waitUntil(() -> count(view(add, R.id.building_spinner)) == 1);
        click(add, R.id.btnAddAsset);
        assertEquals("Please add a floor", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        addMaster(add, R.id.imgAddFloor, "Lab Floor");
        waitUntil(() -> count(view(add, R.id.floor_spinner)) == 1);
        click(add, R.id.btnAddAsset);
        assertTrue(add.isFinishing());
        // The kept asset is the first of the identified list, which was empty before this test.
        EncodeListHolder kept = TagitApp.getInstance().getIdentifyAssets().get(0);
        assertEquals("Lab/Lab Block/Lab Floor", kept.getLocation() + "/" + kept.getBuilding() + "/" + kept.getFloor());
    }

    @Test
    public void theOtherAddMasterPopupsAddToTheServer() throws Exception {
        ActivityController<MainActivity> c = open(MainActivity.class);
        IdentifyNAddAssetActivity add = newAsset(c.get());
        addMaster(add, R.id.imgAddCat, "Tools");
        // Each successful add reloads its spinner, so the new category shows as a fourth entry.
        waitUntil(() -> count(view(add, R.id.category_spinner)) == 4);
        // Desk is a sub-category of Furniture: under the chosen category it is new.
        addMaster(add, R.id.imgAddSubCat, "Desk");
        waitUntil(() -> count(view(add, R.id.subcategory_spinner)) == 3);
        addMaster(add, R.id.imgAddDept, "Legal");
        addMaster(add, R.id.imgAddSupplier, "Bolt Ltd");
        // The custodian popup also needs a designation. Pressing Add with it empty sets the field
        // error, and the popup stays as the latest dialog for the retry.
        addMaster(add, R.id.imgAddCustodian, "Ravi Iyer");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Field cannot be empty", ((EditText) view(popup, R.id.edtDesignation)).getError().toString());
        type(popup, R.id.edtDesignation, "Counsel");
        click(popup, R.id.btnAssign);
        waitUntil(() -> count(view(add, R.id.custodian_spinner)) == 4);
        // The names are matched with their quotes so that each must be a whole JSON string in the
        // master download.
        String masters = http("CompleteMasterdownload", "", null);
        for (String name : new String[]{"Tools", "Legal", "Bolt Ltd", "Ravi Iyer"}) {
            assertTrue(name, masters.contains("\"" + name + "\""));
        }
        // Each add reloads the masters, and each supplier shows once.
        assertEquals(3, count(view(add, R.id.supplier_spinner)));
    }

    @Test
    public void anUploadedAssetIsEditedOnTheServer() throws Exception {
        // The seeded asset carries id 7 and a full location chain, so the edit form can preselect
        // the building from it.
        seed("{\"Id\":\"7\",\"Description\":\"Desk lamp\",\"Category\":\"IT Equipment\",\"SubCategory\":\"Laptop\","
                + "\"Location\":\"Warehouse\",\"Building\":\"Store Block\",\"Floor\":\"Store Ground\",\"Quantity\":1}");
        for (int round = 0; round < 2; round++) {
            // The second round reads the device's saved copy of the transaction.
            Activity details = openFirstTransaction();
            ((ListView) view(details, R.id.tran_listview)).performItemClick(null, 0, 0);
            // Tapping the first details row starts the edit screen, which is built once its
            // masters are shown.
            IdentifyNEditAssetActivity edit = form(IdentifyNEditAssetActivity.class, details);
            assertEquals("Store Block", ((Spinner) view(edit, R.id.building_spinner)).getSelectedItem().toString());
            // Only the first round checks the seeded description. The second round opens the copy
            // saved after round 0's edit.
            if (round == 0) assertEquals("Desk lamp", text(edit, R.id.edtDesc));
            type(edit, R.id.edtDesc, "Floor lamp " + round);
            click(edit, R.id.btnAddAsset);
            waitForSweet("Asset Identification");
            String stored = http("GetAssetIdentificationTransactionDetails", "&TransId=TR000001", null);
            // Each round's new description must reach the server while the building stays Store
            // Block.
            assertTrue(stored, stored.contains("\"Floor lamp " + round + "\"") && stored.contains("\"Store Block\""));
            confirm();
            // After the success alert is confirmed, the edit screen starts the details screen
            // again.
            assertEquals(AssetTranidDescriptionFragment.class.getName(), nextStartedClass(edit));
        }
    }

    @Test
    public void anAssetIsEditedForAClientWithoutDepartments() throws Exception {
        // The stub data is read from a path relative to the working directory, and the Department
        // master is replaced with an empty array.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/ams-data.json"))).getAsJsonObject();
        data.getAsJsonObject("masters").add("Department", new JsonArray());
        Path copy = Files.createTempFile("ams-data", ".json");
        Files.writeString(copy, data.toString());
        // The server is replaced before seeding and opening any screen, because both talk to it
        // and must see the changed masters.
        server.stop();
        server = AmsStubServer.start(0, copy);
        // This asset has only a description and a location, so the edit form must cope with empty
        // department, category and building values.
        seed("{\"Id\":\"7\",\"Description\":\"Desk lamp\",\"Location\":\"Warehouse\"}");
        Activity details = openFirstTransaction();
        ((ListView) view(details, R.id.tran_listview)).performItemClick(null, 0, 0);
        IdentifyNEditAssetActivity edit = form(IdentifyNEditAssetActivity.class, details);
        type(edit, R.id.edtDesc, "Floor lamp");
        click(edit, R.id.btnAddAsset);
        waitForSweet("Asset Identification");
        assertTrue(http("GetAssetIdentificationTransactionDetails", "&TransId=TR000001", null).contains("\"Floor lamp\""));
    }

    @Test
    public void assetsAddedByHandGoIntoTheChosenTransaction() throws Exception {
        seed("{\"Description\":\"Desk lamp\",\"Location\":\"Warehouse\"}");
        Activity details = openFirstTransaction();
        // manualadd starts the identification screen from the intent that carries the chosen
        // transaction, instead of from the drawer.
        click(details, R.id.manualadd);
        ActivityController<AssetIdentificationFragmentActivity> c =
                Robolectric.buildActivity(AssetIdentificationFragmentActivity.class, nextStarted(details)).setup();
        IdentifyNAddAssetActivity add = newAsset(c.get());
        type(add, R.id.edtDesc, "Filing cabinet");
        // edtCol16 holds the value for the client's column 16. The workbook shows it under the
        // header Cost Centre.
        type(add, R.id.edtCol16, "CC-7");
        click(add, R.id.btnAddAsset);
        c.pause().resume();
        saveReport(c.get(), "manual");
        waitForSweet("Asset Identification");
        // Column 16's name heads its column once, and the value stands under it.
        File[] files = new File(c.get().getExternalFilesDir("Tagit AMS"), "Asset Identification Reports").listFiles();
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(files[0]))) {
            HSSFRow head = book.getSheet("Assets Identified").getRow(2);
            int col = 0;
            while (!"Cost Centre".equals(head.getCell(col).getStringCellValue())) col++;
            assertEquals("CC-7", book.getSheet("Assets Identified").getRow(3).getCell(col).getStringCellValue());
            // getLastCellNum is one past the last index, so col + 3 means exactly two columns
            // follow Cost Centre. For example, with col 10 the last cell index is 12.
            assertEquals(col + 3, head.getLastCellNum());
        }
        String stored = http("GetAssetIdentificationTransactionDetails", "&TransId=TR000001", null);
        assertTrue(stored, stored.contains("\"Filing cabinet\"") && stored.contains("\"Desk lamp\""));
        // The upload joined TR000001 rather than opening TR000002.
        assertFalse(http("GetAssetIdentificationTransaction", "", null).contains("TR000002"));
    }

    @Test
    public void theListRefusesAnEmptyUploadAndANamelessReportAndKeepsAssetsWhenTheServerFails() {
        ActivityController<MainActivity> c = open(MainActivity.class);
        MainActivity main = c.get();
        click(main, R.id.btnUpdate);
        // Update and clear both refuse with a toast while the list is empty.
        assertEquals("Please add assets first!", ShadowToast.getTextOfLatestToast());
        click(main, R.id.clear_process_button);
        assertEquals("No data to clear!", ShadowToast.getTextOfLatestToast());
        for (String desc : new String[]{"Desk lamp", "Pallet rack"}) {
            IdentifyNAddAssetActivity add = newAsset(main);
            type(add, R.id.edtDesc, desc);
            type(add, R.id.edtPrice, "4200.5");
            // The rack goes to the Warehouse; the lamp stays at the first location.
            if (desc.equals("Pallet rack")) select(add, R.id.location_spinner, 1);
            click(add, R.id.btnAddAsset);
        }
        c.pause().resume();
        ListView list = view(main, R.id.lstIdentifiedAssets);
        // Clicking encodeImage on row 0 removes that row. The remaining saved asset is the lamp,
        // so row 0 held the rack that was added last.
        click(list.getAdapter().getView(0, null, list), R.id.encodeImage);
        assertEquals(1, count(list));
        assertEquals("Desk lamp", TagitApp.getInstance().getSavedAssets().get(0).getDescription());
        // A row opens its asset, with its own choices, in the add screen, which replaces it in the list.
        list.performItemClick(null, 0, 0);
        // A row tap starts the add screen again, loaded with that asset's values and selections.
        IdentifyNAddAssetActivity edit = form(IdentifyNAddAssetActivity.class, main);
        assertEquals("Desk lamp", text(edit, R.id.edtDesc));
        type(edit, R.id.edtDesc, "Desk lamp LED");
        click(edit, R.id.btnAddAsset);
        c.pause().resume();
        assertEquals(1, count(list));
        EncodeListHolder edited = TagitApp.getInstance().getSavedAssets().get(0);
        // The edited asset replaces the old one, keeping its price 4200.5 and its location.
        assertEquals("Desk lamp LED 4200.5 Head Office", edited.getDescription() + " " + edited.getPrice() + " " + edited.getLocation());

        saveReport(main, "");
        assertEquals("No file name", sweetTitle());
        // With the server stopped, the upload fails with a "Server Error" alert and the single
        // asset stays in the list.
        server.stop();
        saveReport(main, "site");
        waitForSweet("Server Error");
        assertEquals(1, count(list));
    }
}
