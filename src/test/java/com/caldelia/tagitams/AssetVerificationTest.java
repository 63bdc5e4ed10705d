/*
 * Robolectric tests of the stock-take flow, driven through MainActivity against the stub server. A
 * test signs in through Preferences and opens the screen with open, then picks a place on the
 * load-stock screen and downloads its stock with download. Simulated tags are put in a TSL or
 * Zebra reader's field and the reads are processed. The counts on the result menu buttons and the
 * lists those buttons open are then checked against the seeded assets. The controller, activity
 * and screen fields are shared between helpers, so open must run before download, and download
 * before fab, counts or openList.
 */
package com.caldelia.tagitams;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldelia.tagitams.activities.ExtraActivity;
import com.caldelia.tagitams.activities.FoundCategoyDetailActivity;
import com.caldelia.tagitams.activities.FoundTabsActivity;
import com.caldelia.tagitams.activities.MissingCategoyDetailActivity;
import com.caldelia.tagitams.activities.MissingComparisonActivity;
import com.caldelia.tagitams.activities.MissingTabsActivity;
import com.caldelia.tagitams.activities.MissmatchActivity;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.fragments.AssetVerificationFragment;
import com.caldelia.tagitams.fragments.LoadStockFragment;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.holders.AssetIdentificationModel;
import com.caldelia.tagitams.holders.CategoryHolder;
import com.caldelia.tagitams.holders.MisCompareMainHolder;
import com.caldelia.tagitams.holders.MisComparisonDetails;
import com.caldelia.tagitams.holders.MissingComparisonHolder;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.THSEncoder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.Readers;

import amsstub.AmsStubServer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Asset verification (stock take) from the menu. */
public class AssetVerificationTest extends AppTestBase {
    // EPCs of the seeded assets (ClientKey DM + asset code, as the tags hold them).
    static final String IT002_0001 = "35649D0000B8000001F7DF7D", IT002_0002 = "35649D0000B8000002F7DF7D",
            IT003_0001 = "35649D0000F8000001F7DF7D", FU003_0002 = "3563DE0000F8000002F7DF7D";

    /**
     * Kept so a test can pause and resume the activity, which brings the verification screen back
     * up to date after a move.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set only by download; fab and counts search from this fragment's view, so they fail with a
     * null pointer before any download.
     */
    private AssetVerificationFragment screen;

    /** Signs in as admin and opens Asset Verification; with a TSL reader unless a Zebra reader is connected. */
    private void open(boolean tsl) {
        Context context = RuntimeEnvironment.getApplication();
        // The permissions are granted and the adapter enabled before setup() runs, because setup()
        // drives create, start and resume at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The sign-in values are stored before the activity is built. "DM" is the client key the
        // tag EPCs carry, and the permission set offers only asset verification.
        Preferences p = new Preferences();
        p.putUserName(context, "admin");
        p.putConnectionString(context, serverUrl());
        p.putClientKey(context, "DM");
        p.putPemissionSet(context, new HashSet<>(asList("ASSET VERIFICATION")));
        p.putPermissionType(context, "TYPE1");
        Intent intent = new Intent(context, MainActivity.class);
        // With no RFID_ADDR extra there is no TSL address, so open(false) relies on a Zebra reader
        // being connected beforehand.
        if (tsl) intent.putExtra("RFID_ADDR", "00:11:22:33:44:01");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Polls until the location master data has reached AMSValueDAO, before switching to screen
        // 0, where download later picks "Head Office".
        waitUntil(() -> !AMSValueDAO.getInstance().getMasterStockLocationByCategory("location").isEmpty());
        // Screen 0 is the load-stock filter screen, as download's first assertion requires.
        activity.switchContent(null, 0);
        idle(0);
        // A filled mapped spinner marks the filter screen as ready;
        // filtersChooseTheStockFromTheServer picks "Custodian" from it.
        waitUntil(() -> ((Spinner) activity.findViewById(R.id.mapped_spinner)).getCount() > 0);
    }

    /** Runs the main looper, letting the given seconds pass (the result menu animates). */
    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task due by then; 0 runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Fragment shown() {
        // Returns the fragment now in content_frame, or null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Selects the first entry whose label equals name. For an AssetIdentificationModel the label
     * is its mapping column, and for any other entry it is toString. An absent option throws an
     * AssertionError naming it.
     */
    private void pick(int spinner, String name) {
        Spinner s = activity.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            Object item = s.getItemAtPosition(i);
            if (name.equals(item instanceof AssetIdentificationModel ? ((AssetIdentificationModel) item).getMappingColumn() : item.toString())) {
                s.setSelection(i);
                // Lets the selection listener run before the next pick depends on it.
                idle(0);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /**
     * Downloads the stock of a Head Office place through LoadStockFragment and shows the verification screen;
     * with no building given, of the whole location, as the screen opens ("No Building", "No Floor").
     */
    private void download(String building, String floor) {
        assertTrue(shown() instanceof LoadStockFragment);
        pick(R.id.location_spinner, "Head Office");
        // With no building, the building spinner keeps its default and the floor spinner must
        // still read "No Floor".
        if (building == null) {
            assertEquals("No Floor", ((Spinner) activity.findViewById(R.id.floor_spinner)).getSelectedItem().toString());
        } else {
            pick(R.id.building_spinner, building);
            pick(R.id.floor_spinner, floor);
        }
        // The download completes asynchronously, so the next line polls until the fragment in
        // content_frame is replaced.
        activity.findViewById(R.id.loadstock).performClick();
        waitUntil(() -> shown() instanceof AssetVerificationFragment);
        idle(0);
        screen = (AssetVerificationFragment) shown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The button of the verification screen's menu with this label (FOUND, MISSING, EXTRA, MISMATCH). */
    private ViewGroup fab(String label) {
        // Searches the whole window from the root view for the label's TextView; its parent is the
        // clickable button, which also holds the count.
        return (ViewGroup) find(screen.getView().getRootView(), label).getParent();
    }

    /** The counts shown above the labels. */
    private List<String> counts(String... labels) {
        List<String> out = new ArrayList<>();
        // Child 0 of each button is the count view, e.g. "1" above FOUND.
        for (String label : labels) out.add(((TextView) fab(label).getChildAt(0)).getText().toString());
        return out;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null
     * if none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the list behind a label of the menu and returns the started activity once its list is filled. */
    private <T extends Activity> T openList(String label, Class<T> type) {
        // Robolectric does not launch started activities itself. The intent the click started is
        // therefore taken, its target checked, and the activity built from it here.
        fab(label).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The asset codes (or categories) a list shows, once it shows n rows. */
    private static List<String> listed(Activity activity, int listId, int n) {
        // Waits for exactly n rows, because the lists fill asynchronously.
        waitUntil(() -> ((ListView) activity.findViewById(listId)).getAdapter().getCount() == n);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Object item = ((ListView) activity.findViewById(listId)).getAdapter().getItem(i);
            // AMSHolder rows give their asset code, and CategoryHolder rows give "category:qty",
            // e.g. "IT Equipment:1". Any other row is cast to MissingComparisonHolder, so a
            // different row type throws ClassCastException.
            out.add(item instanceof AMSHolder ? ((AMSHolder) item).getAssetCode() : item instanceof CategoryHolder
                    ? ((CategoryHolder) item).getCategory() + ":" + ((CategoryHolder) item).getQty() : ((MissingComparisonHolder) item).getIc());
        }
        // Sorted so that assertions do not depend on row order.
        Collections.sort(out);
        return out;
    }

    @Test
    public void stockTakeFindsMatchesAndSendsTheResult() throws Exception {
        open(true);
        download("Main Block", "No Floor");
        // Main Block with no floor holds five stock assets.
        assertEquals(5, AMSValueDAO.getInstance().getTotalStockList().size());
        pick(R.id.roomSpinner, "Reception");
        // The found arc reads "/2" because two stock assets are in the Reception: IT002-0001,
        // which is read, and IT003-0002, which is not.
        assertEquals("/2", text(R.id.found_cloud_arc_count));
        // In stock and in Reception, in stock but in the Board Room, in the Warehouse, unknown.
        for (String epc : new String[]{IT002_0001, IT002_0002, FU003_0002, new THSEncoder().EncodeTheTag("DMXX009-0001")}) {
            AsciiCommander.putTagInField(epc);
        }
        // Two inventory rounds: each tag counts once.
        TagitApp.getInstance().getCommander().pullTrigger();
        TagitApp.getInstance().getCommander().pullTrigger();
        idle(0);
        assertEquals("4", text(R.id.stock_tag_count));
        activity.findViewById(R.id.process).performClick();
        idle(0);
        // Worked through: FOUND 1 is IT002-0001 in the Reception, and MISSING 1 is IT003-0002,
        // which is not read. EXTRA 2 are FU003-0002 and the unknown XX009-0001. MISMATCH 1 is
        // IT002-0002, which is in the stock but in the Board Room.
        assertEquals(asList("1", "1", "2", "1"), counts("FOUND", "MISSING", "EXTRA", "MISMATCH"));

        assertEquals(asList("IT002-0001"), listed(openList("FOUND", FoundTabsActivity.class), R.id.found_listview, 1));
        MissingTabsActivity missing = openList("MISSING", MissingTabsActivity.class);
        assertEquals(asList("IT003-0002"), listed(missing, R.id.missing_listview, 1));
        // The mismatch list reuses the extra_listview id.
        assertEquals(asList("IT002-0002"), listed(openList("MISMATCH", MissmatchActivity.class), R.id.extra_listview, 1));
        assertEquals(asList("FU003-0002", "XX009-0001"), listed(openList("EXTRA", ExtraActivity.class), R.id.extra_listview, 2));

        // Sends the stock take; a SweetAlertDialog titled "Asset Verification" confirms it.
        activity.findViewById(R.id.send_mail).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Asset Verification", sweetTitle());
        // The server now holds the stock take: the missing asset's history shows it missing,
        missing.findViewById(R.id.compare_btn).performClick();
        // The compare button of the missing list starts MissingComparisonActivity, which lists the
        // server's history for the missing asset.
        MissingComparisonActivity compare = Robolectric.buildActivity(MissingComparisonActivity.class, nextStarted(missing)).setup().get();
        assertEquals(asList("IT003-0002"), listed(compare, R.id.missincomp_listview, 1));
        ListView rows = compare.findViewById(R.id.missincomp_listview);
        MisComparisonDetails history = ((MissingComparisonHolder) rows.getAdapter().getItem(0)).getDetails().get(0);
        assertEquals(asList("Missing", "admin"), asList(history.getStatus(), history.getUname()));
        // A long press on row 0 opens a detail dialog that shows the asset's serial number.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        assertEquals("SN-CP-9010", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.miss_serial_no)).getText().toString());
        // and the found one found.
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + "/api/AssetManagement/CompareItemHistory").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{'UserName':'admin','ItemCode':['IT002-0001']}".replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        MisCompareMainHolder found = new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), MisCompareMainHolder.class);
        // The first history entry of IT002-0001 has the status "Found".
        assertEquals("Found", found.getList().get(0).getDetails().get(0).getStatus());
    }

    /** Downloads a Head Office place's stock, picks a room, reads the tags with one inventory round and processes. */
    private void processed(String building, String floor, String room, String... epcs) {
        download(building, floor);
        pick(R.id.roomSpinner, room);
        for (String epc : epcs) AsciiCommander.putTagInField(epc);
        // Here send_bluetooth performs the read, where the first test pulls the trigger instead.
        activity.findViewById(R.id.send_bluetooth).performClick();
        idle(0);
        activity.findViewById(R.id.process).performClick();
        idle(0);
    }

    /** Taps the first row of a list and returns the activity it starts. */
    private static <T extends Activity> T clickRow(Activity activity, int listId, Class<T> type) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, 0, 0);
        // Builds the activity that the row click started, as openList does for menu buttons.
        return Robolectric.buildActivity(type, nextStarted(activity)).setup().get();
    }

    @Test
    public void resultsAreGroupedByCategory() {
        open(true);
        // The whole Head Office location is downloaded. IT002-0002 is read in its own Board Room
        // and IT003-0001 is read elsewhere, giving found 1, mismatch 1 and one unread Furniture
        // asset missing.
        processed(null, null, "Board Room", IT002_0002, IT003_0001);
        assertEquals(asList("1", "1", "0", "1"), counts("FOUND", "MISSING", "EXTRA", "MISMATCH"));
        FoundTabsActivity found = openList("FOUND", FoundTabsActivity.class);
        // Category rows read "category:qty"; tapping the row opens its detail list.
        assertEquals(asList("IT Equipment:1"), listed(found, R.id.found_category_listview, 1));
        assertEquals(asList("IT002-0002"), listed(clickRow(found, R.id.found_category_listview, FoundCategoyDetailActivity.class),
                R.id.found_category_activity_listview, 1));
        MissingTabsActivity missing = openList("MISSING", MissingTabsActivity.class);
        assertEquals(asList("Furniture:1"), listed(missing, R.id.missing_category_listview, 1));
        assertEquals(asList("FU003-0001"), listed(clickRow(missing, R.id.missing_category_listview, MissingCategoyDetailActivity.class),
                R.id.missing_category_activity_listview, 1));
    }

    @Test
    public void missingAssetMovesToFoundWithAReason() {
        open(true);
        // Reading only IT002-0001 in the Reception leaves IT003-0002 missing.
        processed("Main Block", "Ground Floor", "Reception", IT002_0001);
        assertEquals(asList("1"), counts("MISSING"));
        // The move switch starts off so that the refused move is checked first.
        new Preferences().setMoveSwitchStatus(activity, false);
        MissingTabsActivity missing = openList("MISSING", MissingTabsActivity.class);
        assertEquals(asList("IT003-0002"), listed(missing, R.id.missing_listview, 1));
        View moveToFound = missing.findViewById(R.id.add_allto_found);
        // The move-to-found button stays hidden until a row is ticked.
        assertFalse(moveToFound.isShown());
        ListView list = missing.findViewById(R.id.missing_listview);
        // A remark is asked for again when Yes is pressed with none.
        list.performItemClick(null, 0, 0);
        idle(0);
        AlertDialog remarks = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        remarks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(remarks.isShowing());
        remarks.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // getView builds a row view for position 0; clicking its checkbox ticks the row and
        // reveals the move button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.scb_move_to_search).performClick();
        assertTrue(moveToFound.isShown());
        moveToFound.performClick();
        // With the switch off, the move is refused with this title.
        assertEquals("Restricted Operation!", sweetTitle());

        new Preferences().setMoveSwitchStatus(activity, true);
        moveToFound.performClick();
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is clicked with an empty reason.
        idle(0);
        // No reason: nothing moves and the dialog stays.
        assertTrue(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        ((TextView) dialog.findViewById(R.id.dialog_editText_reason)).setText("Seen in the store");
        // Once a reason is given, the row leaves the missing list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, list.getAdapter().getCount());

        // Back on the verification screen both counts and lists follow the move.
        controller.pause().resume();
        idle(2);
        activity.findViewById(R.id.centerImage).performClick();
        idle(2);
        // Both Reception assets now count as found and none as missing.
        assertEquals(asList("2", "0"), counts("FOUND", "MISSING"));
        assertEquals(asList("IT002-0001", "IT003-0002"), listed(openList("FOUND", FoundTabsActivity.class), R.id.found_listview, 2));
    }

    /** Restarts the stub server with n more Furniture assets in the Reception, and returns their EPCs. */
    private List<String> moreAssetsInTheReception(int n) throws Exception {
        // The stub data is read relative to the working directory and copied, so the original file
        // stays as it is.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/ams-data.json"))).getAsJsonObject();
        JsonArray assets = data.getAsJsonArray("assets");
        List<String> epcs = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // A copy of IT002-0001, which is in the Reception.
            JsonObject asset = assets.get(0).getAsJsonObject().deepCopy();
            // Codes are padded to four digits, e.g. i = 7 gives FU900-0007; values above 9999
            // would widen the code.
            String code = String.format("FU900-%04d", i);
            epcs.add(new THSEncoder().EncodeTheTag("DM" + code));
            // AssetIds run from 1001 upward.
            asset.addProperty("AssetId", 1000 + i);
            asset.addProperty("AssetCode", code);
            // The EPC added to the list just above for this asset.
            asset.addProperty("TagId", epcs.get(i - 1));
            asset.addProperty("Category", "Furniture");
            assets.add(asset);
        }
        Path copy = Files.createTempFile("ams-data", ".json");
        Files.writeString(copy, data.toString());
        // The stub server is restarted on port 0, a free port, and serves the copy. The test calls
        // this before open, which stores serverUrl() in Preferences.
        server.stop();
        server = AmsStubServer.start(0, copy);
        return epcs;
    }

    /** Scrolls a list that shows its first page of 200 rows to the last one, and returns how many rows it then holds. */
    private static int scrolledToTheEnd(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Lists load 200 rows per page, so the next line selects row 199, the last of the first
        // page. idle(1) then lets the next page arrive; with 205 rows in all, 205 are returned.
        waitUntil(() -> list.getAdapter().getCount() == 200);
        list.setSelection(199);
        idle(1);
        return list.getAdapter().getCount();
    }

    @Test
    @Config(qualifiers = "h800dp") // a screen on which a whole row of the found tab fits
    public void longListsLoadPageByPageAndEverySelectedAssetMovesToFound() throws Exception {
        // The 410 copies are added to the Reception and only the first 205 are read, so 205 are
        // found and the 205 unread copies are among the missing.
        List<String> epcs = moreAssetsInTheReception(410);
        open(true);
        processed("Main Block", "Ground Floor", "Reception", epcs.subList(0, 205).toArray(new String[0]));
        FoundTabsActivity found = openList("FOUND", FoundTabsActivity.class);
        assertEquals(205, scrolledToTheEnd(found, R.id.found_listview));
        assertEquals(205, scrolledToTheEnd(clickRow(found, R.id.found_category_listview, FoundCategoyDetailActivity.class),
                R.id.found_category_activity_listview));
        MissingTabsActivity missing = openList("MISSING", MissingTabsActivity.class);
        assertEquals(205, scrolledToTheEnd(clickRow(missing, R.id.missing_category_listview, MissingCategoyDetailActivity.class),
                R.id.missing_category_activity_listview));

        // Select all takes the assets beyond the first page too.
        new Preferences().setMoveSwitchStatus(activity, true);
        // Waits for the missing list's first page before select-all.
        waitUntil(() -> ((ListView) missing.findViewById(R.id.missing_listview)).getAdapter().getCount() == 200);
        // Ticks select-all, then moves with a reason.
        missing.findViewById(R.id.missing_scb_move_to_search).performClick();
        missing.findViewById(R.id.add_allto_found).performClick();
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_editText_reason)).setText("Counted by hand");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The DAO's missing list is empty, so rows beyond the first page moved too.
        assertEquals(0, AMSValueDAO.getInstance().getMissingCompList().size());
    }

    private static List<String> stock() {
        List<String> codes = new ArrayList<>();
        // The downloaded stock's asset codes, sorted for comparison.
        for (AMSHolder holder : AMSValueDAO.getInstance().getTotalStockList()) codes.add(holder.getAssetCode());
        Collections.sort(codes);
        return codes;
    }

    @Test
    public void filtersChooseTheStockFromTheServer() {
        open(true);
        // The category and subcategory chosen before download decide which stock the server
        // returns.
        pick(R.id.category_spinner, "IT Equipment");
        pick(R.id.subcategory_spinner, "Laptop");
        download(null, null);
        assertEquals(asList("IT002-0001", "IT002-0002"), stock());

        // Back to the filters for a second download.
        activity.getSupportFragmentManager().popBackStackImmediate();
        pick(R.id.category_spinner, "IT Equipment");
        pick(R.id.subcategory_spinner, "No SubCategory");
        // "Custodian" matches through getMappingColumn, and the text set next is the value
        // searched for.
        pick(R.id.mapped_spinner, "Custodian");
        ((TextView) activity.findViewById(R.id.mappedText)).setText("Asha Menon");
        download(null, null);
        // IT Equipment with no subcategory, held by Asha Menon.
        assertEquals(asList("IT002-0001", "IT003-0002"), stock());

        // With the server gone the download fails and the filter screen stays.
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitUntil(() -> ((Spinner) activity.findViewById(R.id.mapped_spinner)).getCount() > 0);
        // With the stub server stopped, the next load fails with a "Server Error" dialog.
        server.stop();
        activity.findViewById(R.id.loadstock).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && "Server Error".equals(sweetTitle()));
        // The filter screen stays in content_frame after the failure.
        assertTrue(shown() instanceof LoadStockFragment);
    }

    @Test
    public void emptyStockWithZebraReaderCountsEachTagOnceAsExtra() throws Exception {
        // The Zebra reader is registered, connected and configured before open(false), which
        // passes no TSL address.
        TagitApp.getInstance().setReaderDevice(Readers.addAvailableReader("RFD8500 1", "00:11:22:33:44:55"));
        TagitApp.getInstance().getReader().connect();
        TagitApp.getInstance().configureReader();
        open(false);
        pick(R.id.category_spinner, "Vehicles");
        download(null, null);
        // The "Vehicles" filter downloads no stock.
        assertEquals(0, stock().size());
        // A tag of this client read twice, and a tag of another client.
        RFIDReader.putTagInField(IT002_0001);
        // The same asset code is encoded under client key "XY"; the count of 1 below shows that
        // only the "DM" tag counts.
        RFIDReader.putTagInField(new THSEncoder().EncodeTheTag("XYIT002-0001"));
        // Two press and release rounds read IT002-0001 twice, yet it counts once.
        for (int i = 0; i < 2; i++) {
            TagitApp.getInstance().getReader().pressTrigger();
            TagitApp.getInstance().getReader().releaseTrigger();
        }
        idle(0);
        assertEquals("1", text(R.id.stock_tag_count));
        activity.findViewById(R.id.process).performClick();
        idle(0);
        // With an empty stock, the one valid tag can only be EXTRA.
        assertEquals(asList("0", "0", "1", "0"), counts("FOUND", "MISSING", "EXTRA", "MISMATCH"));
        assertEquals(asList("IT002-0001"), listed(openList("EXTRA", ExtraActivity.class), R.id.extra_listview, 1));
    }

    @Test
    public void resultsNeedProcessingAndClearStartsAgain() {
        open(true);
        download("Main Block", "Ground Floor");
        AsciiCommander.putTagInField(IT002_0001);
        activity.findViewById(R.id.send_bluetooth).performClick();
        // The count is already 1 before processing.
        assertEquals("1", text(R.id.stock_tag_count));
        activity.findViewById(R.id.centerImage).performClick();
        idle(2);
        // FOUND before processing shows a toast instead of opening the list.
        fab("FOUND").performClick();
        assertEquals("Please Process The Data", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.reset_scan_inventory).performClick();
        // Confirming the reset clears the read tags, so the count falls to 0.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("0", text(R.id.stock_tag_count));
        idle(2);
        activity.findViewById(R.id.process).performClick();
        idle(0);
        // Processing with no tags leaves both Main Block, Ground Floor assets missing.
        assertEquals(asList("0", "2"), counts("FOUND", "MISSING"));
    }
}
