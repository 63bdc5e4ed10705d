/*
 * Robolectric tests of asset transfer by location and by custodian. MainActivity is driven with a
 * TSL or Zebra reader, and MainActivityM by hand and camera, all against the stub server. Each
 * test stores the sign-in with the given permission modules and opens a screen, then runs the same
 * chain. startTransfer answers the FROM dialog, tags are gathered by reader trigger, by the manual
 * dialog or through the capture screen, process shows the server's verdict, tabs selects and
 * submits the assets, and transferTo answers the TO dialog. The controller field is shared between
 * open and camera. serverAsset and place read the resulting stock record back from the server.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldelia.tagitams.activities.AssetTabsActivity;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.fragments.LoadAssetTransferStockFragment;
import com.caldelia.tagitams.fragments.TransferrableFragment;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.SmoothCheckBox;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.CaptureActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

/** Asset transfer by location and by custodian, in MainActivity and MainActivityM. */
public class AssetTransferTest extends AppTestBase {
    /**
     * This is set by open and is required by camera, which pauses and resumes the screen it
     * controls.
     */
    private ActivityController<? extends FragmentActivity> controller;

    /** Starts the screen after the stored sign-in of user admin (TYPE1), with a TSL reader at address when given. */
    private FragmentActivity open(Class<? extends FragmentActivity> type, String address, String... modules) {
        Context context = RuntimeEnvironment.getApplication();
        Preferences preferences = new Preferences();
        preferences.putUserName(context, "admin");
        preferences.putConnectionString(context, serverUrl());
        preferences.putClientKey(context, "DM");
        preferences.putPemissionSet(context, new HashSet<>(Arrays.asList(modules)));
        preferences.putPermissionType(context, "TYPE1");
        // RFID_ADDR carries the TSL reader address. The Zebra test passes null and instead
        // connects and configures the reader through TagitApp before opening.
        Intent intent = new Intent(context, type).putExtra("RFID_ADDR", address);
        controller = Robolectric.buildActivity(type, intent).setup();
        // The screen is ready once the custodian list loaded into AMSValueDAO is non-empty, which
        // shows that the masters have arrived.
        waitUntil(() -> !AMSValueDAO.getInstance().getCustodianList().isEmpty());
        return controller.get();
    }

    /** Opens the transfer menu (index 1), then location or custodian transfer, and answers the FROM dialog. */
    private static void startTransfer(FragmentActivity activity, int kind, String... from) {
        // Any activity that is not a MainActivity is cast to MainActivityM, so other types throw
        // ClassCastException.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).switchContent(null, 1);
        } else {
            ((MainActivityM) activity).switchContent(null, 1);
        }
        idle();
        // kind is the button id for location or custodian transfer. The FROM values are given in
        // the order in which the dialog lays out its fields.
        click(activity, kind);
        answer(from);
    }

    private void camera(FragmentActivity activity, String code) {
        // nextCode is set before the capture screen is created from the intent that the camera
        // button started, so that creation returns this code.
        CaptureActivity.nextCode = code;
        click(activity, R.id.camerae);
        Robolectric.buildActivity(CaptureActivity.class, nextStarted(activity)).create();
        // The transfer screen is paused, resumed and idled before the caller reads the tag count.
        controller.pause().resume();
        idle();
    }

    private static String sweetText() {
        // Casts the newest dialog, so it throws ClassCastException unless a SweetAlertDialog is on
        // top.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /** Presses Process and returns the server's verdict as shown. */
    private static String process(FragmentActivity activity) {
        click(activity, R.id.stocktransfer_process_button);
        // The loading dialog comes first, so this polls until the verdict appears, for example "2
        // of 3 assets can be transferred".
        waitUntil(() -> sweetText().endsWith("can be transferred"));
        return sweetText();
    }

    /** Opens the assets (AssetTabsActivity), checks select-all unless none, and presses transfer. */
    private static AssetTabsActivity tabs(FragmentActivity activity, boolean all) {
        click(activity, R.id.centerImage);
        Intent intent = nextStarted(activity);
        AssetTabsActivity tabs = Robolectric.buildActivity(AssetTabsActivity.class, intent).setup().get();
        // The lists are read from the database in the background.
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // The first page's fragment may not exist yet and its list fills in the background, so
        // both conditions are polled for.
        waitUntil(() -> page(pager, 0) != null && !page(pager, 0).getTagList().isEmpty());
        ((SmoothCheckBox) tabs.findViewById(R.id.missing_scb_move_to_search)).setChecked(all);
        idle();
        click(tabs, R.id.assetTransfer);
        // The tabs screen finishes only when a transfer was accepted. Its result code and intent
        // are then handed to the transfer screen by hand, because Robolectric does not route
        // results between activities that were built separately.
        if (tabs.isFinishing()) {
            shadowOf(activity).receiveResult(intent, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
            idle();
        }
        return tabs;
    }

    /** Answers the TO dialog and waits for the server's answer. */
    private void transferTo(FragmentActivity activity, String... to) {
        answer(to);
        // Success needs both the alert text and the tag count dropping to "0".
        waitUntil(() -> sweetText().equals("Successfully transferred assets!") && count(activity).equals("0"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        // Unlike the identification tests, every click here idles right away, so posted work has
        // already run when the next line asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Selects the spinner item whose text is the given one. */
    private static void choose(Spinner spinner, String text) {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches the item's toString exactly. A missing entry fails with an AssertionError
            // naming the text.
            if (adapter.getItem(i).toString().equals(text)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** The latest dialog built by the app with its own layout (loading dialogs come after it). */
    private static AlertDialog formDialog() {
        // Walks the shown dialogs from newest to oldest and picks the first showing AlertDialog
        // whose custom view is a LinearLayout, skipping the loading dialogs shown after it.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getView() instanceof LinearLayout) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Fills spinners (in order, skipping label rows) and edit texts of the latest dialog and presses OK. */
    private static void answer(String... values) {
        AlertDialog dialog = formDialog();
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        int v = 0;
        // Values are used in order, one per Spinner or EditText, while labels and other children
        // are skipped. Filling stops once the values run out, so "Warehouse", "Store Block",
        // "Store Ground" fill the first three fields.
        for (int i = 0; i < layout.getChildCount() && v < values.length; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Spinner) {
                choose((Spinner) child, values[v++]);
            } else if (child instanceof EditText) {
                ((EditText) child).setText(values[v++]);
            }
        }
        // OK is pressed even if the layout had fewer fields than values, so any extra values are
        // silently unused.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String count(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.stocktransfer_tag_count)).getText().toString();
    }

    /** The asset as the server now holds it. */
    private JsonObject serverAsset(String code) throws Exception {
        // Fetches GetStockFile for one asset code and returns the first element of the JSON array.
        // An empty array throws IndexOutOfBoundsException.
        try (InputStream in = new URL(serverUrl() + "/api/AssetManagement/GetStockFile?username=admin&AssetCode=" + code).openStream()) {
            JsonArray list = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            return list.get(0).getAsJsonObject();
        }
    }

    @Test
    public void locationTransferByReaderHandAndCamera() throws Exception {
        // Both modules are granted here, so the manual entry button is usable. The custodian test
        // grants only ASSET TRANSFER and sees that button hidden.
        FragmentActivity main = open(MainActivity.class, "00:11:22:33:44:55", "ASSET TRANSFER", "MANUAL TRANSFER");
        startTransfer(main, R.id.bylocation, "Head Office", "Main Block", "Ground Floor");
        // The screen keeps the client's column mapping (GetMapping, 18 columns in the data).
        waitUntil(() -> AMSValueDAO.getInstance().getColumnsListsCount() == 18);
        // A tag is placed in the reader's field before the trigger is pulled, and the idle lets
        // the read reach the screen's count.
        AsciiCommander.putTagInField("35649D0000B8000001F7DF7D");
        TagitApp.getInstance().getCommander().pullTrigger();
        idle();
        assertEquals("1", count(main));
        click(main, R.id.manual);
        answer("IT003-0001");
        assertEquals("2", count(main));
        camera(main, "IT003-0002");
        assertEquals("3", count(main));
        // Three assets were gathered, but the server accepts only two. The third stays at its
        // place, as checked below.
        assertEquals("2 of 3 assets can be transferred", process(main));
        assertTrue(tabs(main, true).isFinishing());
        transferTo(main, "Warehouse", "Store Block", "Store Ground", "moved");
        assertEquals("Warehouse/Store Block/Store Ground", place("IT002-0001"));
        assertEquals("Warehouse/Store Block/Store Ground", place("IT003-0001"));
        // Not transferrable: it stays.
        assertEquals("Head Office/Main Block/Ground Floor", place("IT003-0002"));

        // The stock count screen shows a count handed to it.
        LoadAssetTransferStockFragment stock = new LoadAssetTransferStockFragment();
        // commitNow attaches the fragment and creates its view at once, so setAssetStock can write
        // into the view straight away.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, stock).commitNow();
        stock.setAssetStock(3);
        assertEquals("3", ((TextView) stock.getView().findViewById(R.id.assettransfercount)).getText().toString());
    }

    @Test
    public void custodianTransferByZebraReader() throws Exception {
        // The Zebra reader is registered, selected, connected and configured before the screen
        // opens, because the screen is opened with no TSL address.
        ReaderDevice device = Readers.addAvailableReader("RFD8500 1", "00:11:22:33:44:55");
        TagitApp.getInstance().setReaderDevice(device);
        TagitApp.getInstance().getReader().connect();
        TagitApp.getInstance().configureReader();
        // A DMS client: its FROM dialog comes through displayCustodianFromLocationDialogRFID.
        new Preferences().putClientUID(RuntimeEnvironment.getApplication(), "DMS-01");
        FragmentActivity main = open(MainActivity.class, null, "ASSET TRANSFER");
        startTransfer(main, R.id.bycustodian, "Lena Brandt", "Head Office", "Main Block", "No Floor");
        // Entry by hand needs the MANUAL TRANSFER permission.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.manual).getVisibility());
        // Lena's laptop, and Omar's chair in the same building.
        RFIDReader.putTagInField("35649D0000B8000002F7DF7D");
        RFIDReader.putTagInField("3563DE0000F8000001F7DF7D");
        // A press followed by a release reads both tags that are in the field.
        TagitApp.getInstance().getReader().pressTrigger();
        TagitApp.getInstance().getReader().releaseTrigger();
        idle();
        assertEquals("2", count(main));
        // Only one of the two tags is accepted. The other asset keeps its custodian, as the last
        // assertion shows.
        assertEquals("1 of 2 assets can be transferred", process(main));
        tabs(main, true);
        // The custodian TO dialog takes just two values: the new custodian and a remark.
        transferTo(main, "Asha Menon", "handover");
        assertEquals("Asha Menon", serverAsset("IT002-0002").get("Custodian").getAsString());
        // The transferred asset's floor is also read back, and it is First Floor on the server.
        assertEquals("Head Office/Main Block/First Floor", place("IT002-0002"));
        assertEquals("Omar Said", serverAsset("FU003-0001").get("Custodian").getAsString());
    }

    @Test
    public void transferOnlyModeByHandAndCamera() throws Exception {
        // No reader address is given, so in this mode tags come only from the manual dialog and
        // the camera.
        FragmentActivity menu = open(MainActivityM.class, null, "ASSET TRANSFER", "MANUAL TRANSFER");
        startTransfer(menu, R.id.bylocation, "Warehouse", "Store Block", "Store Ground");
        click(menu, R.id.manual);
        answer("FU003-0002");
        camera(menu, "IT002-0003");
        assertEquals("2 of 2 assets can be transferred", process(menu));
        tabs(menu, true);
        transferTo(menu, "Head Office", "Annex", "Annex Ground", "to annex");
        assertEquals("Head Office/Annex/Annex Ground", place("FU003-0002"));
        assertEquals("Head Office/Annex/Annex Ground", place("IT002-0003"));

        // A second transfer runs on the same screen. Its count of 1 shows that the first
        // transfer's list did not carry over.
        startTransfer(menu, R.id.bycustodian, "Omar Said", "Warehouse", "Store Block", "Store Ground");
        camera(menu, "FU002-0002");
        assertEquals("1", count(menu));
        assertEquals("1 of 1 assets can be transferred", process(menu));
        tabs(menu, true);
        transferTo(menu, "Lena Brandt", "handover");
        assertEquals("Lena Brandt", serverAsset("FU002-0002").get("Custodian").getAsString());
    }

    @Test
    public void refusalsDuplicatesAndTheSplit() {
        FragmentActivity main = open(MainActivity.class, "00:11:22:33:44:55", "ASSET TRANSFER", "MANUAL TRANSFER");
        startTransfer(main, R.id.bylocation, "Head Office", "Main Block", "Ground Floor");
        click(main, R.id.centerImage);
        // Before Process, the assets view is refused. Process itself is refused while there are no
        // tags.
        assertEquals("Please Process to view assets!", sweetText());
        click(main, R.id.stocktransfer_process_button);
        assertEquals("No Stock Found!", sweetText());
        // Twice by reader, then by hand: one asset.
        AsciiCommander.putTagInField("35649D0000B8000001F7DF7D");
        TagitApp.getInstance().getCommander().pullTrigger();
        TagitApp.getInstance().getCommander().pullTrigger();
        idle();
        // The codes are a duplicate, a blank, an unknown code and two valid codes.
        for (String code : new String[]{"IT002-0001", " ", "XX999", "IT003-0002", "IT002-0003"}) {
            click(main, R.id.manual);
            answer(code);
        }
        // The blank entry is not taken; the unknown code is, but the server knows no such asset.
        assertEquals("4", count(main));
        assertEquals("1 of 3 assets can be transferred", process(main));
        // With select-all unchecked, pressing transfer is refused with an alert, and the tabs
        // screen stays open.
        AssetTabsActivity tabs = tabs(main, false);
        assertFalse(tabs.isFinishing());
        assertEquals("Please select an asset to transfer!", sweetText());
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        assertEquals(new HashSet<>(Arrays.asList("IT002-0001")), page(pager, 0).getTagList().keySet());
        // Page 1 is shown and idled before it is read.
        pager.setCurrentItem(1);
        idle();
        // Not transferrable, and not at the FROM place.
        assertEquals(new HashSet<>(Arrays.asList("IT003-0002", "IT002-0003")), page(pager, 1).getTagList().keySet());
        // The tab entries carry server details such as the subcategory and the price 1200.
        assertEquals("Laptop", page(pager, 0).getTagList().get("IT002-0001").getSubCategory());
        assertEquals(1200f, page(pager, 0).getTagList().get("IT002-0001").getPrice(), 0f);
        // Clearing empties the list and asks for Process again.
        click(main, R.id.stocktransfer_reset_button);
        // Reset asks for confirmation first. Confirming empties the tags, and the screen goes back
        // to requiring Process.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertEquals("0", count(main));
        click(main, R.id.centerImage);
        assertEquals("Please Process to view assets!", sweetText());
    }

    private static TransferrableFragment page(ViewPager pager, int index) {
        // getPage can return null before the page exists, which is why tabs polls for it before
        // use.
        return (TransferrableFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index);
    }

    private String place(String code) throws Exception {
        JsonObject a = serverAsset(code);
        // Joins the server's location, building and floor with "/" so that one string comparison
        // checks all three.
        return a.get("Location").getAsString() + "/" + a.get("Building").getAsString() + "/" + a.get("Floor").getAsString();
    }
}
