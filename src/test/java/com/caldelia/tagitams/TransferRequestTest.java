/*
 * Exercises the transfer-request flow end to end under Robolectric, against the HTTP server at
 * serverUrl(). open signs in a TYPE2 user through Preferences, attaches a connected reader and
 * starts MainActivity. screen, chooseFrom, openRequest and save then drive screens 11, 12 and 13
 * and their dialogs, while read simulates trigger pulls over tags placed in the field. call,
 * requests, request and detail talk to the same server directly, both to seed requests the UI
 * would otherwise make and to check what the app saved. dialog always returns the latest dialog
 * shown and work is flushed by idling the main looper, so steps must run in the order written.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.fragments.SendFragment;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;
import com.caldelia.tagitams.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.Readers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Transfer requests of TYPE2 users, created (11), sent (12) and received (13) through the app. */
public class TransferRequestTest extends AppTestBase {
    // EPCs of seeded assets (ams-data.json) at Head Office, Main Block, and one at Warehouse.
    private static final String LAPTOP = "IT002-0001", LAPTOP_EPC = "35649D0000B8000001F7DF7D";
    private static final String PRINTER = "IT003-0001", PRINTER_EPC = "35649D0000F8000001F7DF7D";
    private static final String CHAIR = "FU003-0001", CHAIR_EPC = "3563DE0000F8000001F7DF7D";
    private static final String STORE_CHAIR_EPC = "3563DE0000F8000002F7DF7D"; // FU003-0002, at Warehouse

    /**
     * Set by open; every screen helper switches fragments on this activity, so open must run first
     * in each test.
     */
    private MainActivity main;

    /** Signs in as a TYPE2 user with a Zebra reader, as BlueetoothScanActivity leaves it, and waits for the masters. */
    private void open(String user) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Preferences p = new Preferences();
        p.putUserName(context, user);
        p.putConnectionString(context, serverUrl());
        p.putClientKey(context, "DM");
        p.putPemissionSet(context, new HashSet<>(Arrays.asList("ASSET TRANSFER")));
        p.putPermissionType(context, "TYPE2");
        // The reader device is set, connected and configured before MainActivity is built, so the
        // screens start with a reader already in place.
        TagitApp.getInstance().setReaderDevice(Readers.addAvailableReader("RFD8500 1", "00:11:22:33:44:55"));
        TagitApp.getInstance().getReader().connect();
        TagitApp.getInstance().configureReader();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Masters download after MainActivity starts; waiting until locations are present keeps
        // the FROM dialog's spinners from being empty when a test picks from them.
        waitUntil(() -> !AMSValueDAO.getInstance().getMasterStockLocationByCategory("location").isEmpty());
    }

    private Fragment screen(int index) {
        // Switches by screen index (11 create, 12 send, 13 receive), then idles so the fragment
        // transaction commits before it is looked up.
        main.switchContent(null, index);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void idle() {
        // Runs all pending main-looper tasks, so work posted by clicks, selections and reader
        // events finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Zebra trigger is pulled while the tags are in the field. */
    private static void read(String... epcs) {
        // Tags stay in the field only for one press and release of the trigger; clearing the field
        // afterwards keeps them out of later reads. Passing an EPC twice puts it in the field
        // twice.
        for (String epc : epcs) RFIDReader.putTagInField(epc);
        TagitApp.getInstance().getReader().pressTrigger();
        TagitApp.getInstance().getReader().releaseTrigger();
        RFIDReader.clearField();
        idle();
    }

    private static void choose(Spinner spinner, String item) {
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches on the item's toString, so an item is chosen by its displayed text rather
            // than by position.
            if (adapter.getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                // Idling lets the selection listener run, which is what fills the dependent
                // spinners (building after location, floor after building).
                idle();
                return;
            }
        }
        // Fails the test outright when the option was never offered, instead of leaving the
        // previous selection in place.
        throw new AssertionError(item + " not offered");
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks Head Office / Main Block / the floor in the FROM dialog of the request screen. */
    private void chooseFrom(String floor) {
        Dialog from = dialog();
        choose(from.findViewById(R.id.location_spinner), "Head Office");
        choose(from.findViewById(R.id.building_spinner), "Main Block");
        choose(from.findViewById(R.id.floor_spinner), floor);
        // Rooms arrive after the floor is chosen. More than one entry means the floor's rooms have
        // loaded, since a single entry is what a place without floors shows.
        waitUntil(() -> ((Spinner) from.findViewById(R.id.room_spinner)).getAdapter().getCount() > 1);
        from.findViewById(R.id.continuetoassettransfer).performClick();
        idle();
    }

    private JsonElement call(String method, String name, String user, String query, String body) throws Exception {
        // The query must start with '&' and already be URL-encoded (see the %20 in the stock
        // query), because it is appended as is after the username parameter.
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + "/api/AssetManagement/" + name
                + "?username=" + user + query).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status codes of 400 and above HttpURLConnection.getInputStream throws, so the error
        // stream is read instead and a refusal still comes back as parsed JSON.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JsonArray requests(String user, String type) throws Exception {
        // Type is "Send" or "Recieve", exactly as the server expects; the open requests are under
        // RequestDetails.
        return call("GET", "GetTransferRequest", user, "&Type=" + type, null).getAsJsonObject().getAsJsonArray("RequestDetails");
    }

    /** A request of hofficer's from Head Office to Warehouse, made as the create screen makes it; its id. */
    private String request(String... codes) throws Exception {
        JsonArray list = new JsonArray();
        for (String code : codes) {
            JsonObject asset = new JsonObject();
            asset.addProperty("AssetCode", code);
            asset.addProperty("Quantity", 1);
            list.add(asset);
        }
        JsonObject body = new JsonObject();
        body.addProperty("From_Location", "Head Office");
        body.addProperty("To_Location", "Warehouse");
        body.addProperty("To_Building", "Store Block");
        body.addProperty("To_Floor", "Store Ground");
        body.add("list", list);
        // The save must report Status true, or the id returned below would belong to some other
        // request.
        assertTrue(call("POST", "SaveTransferRequest", "hofficer", "", body.toString()).getAsJsonObject().get("Status").getAsBoolean());
        JsonArray open = requests("hofficer", "Send");
        // The last listed request is taken as the one just saved, so this relies on the Send list
        // keeping creation order.
        return open.get(open.size() - 1).getAsJsonObject().get("Reqid").getAsString();
    }

    /** Opens the first request listed on the send (12) or receive (13) screen; waits for its assets. */
    private Fragment openRequest(int index) {
        Fragment list = screen(index);
        // Index 12 shows the send list and any other index the receive list.
        RecyclerView rows = list.getView().findViewById(index == 12 ? R.id.rv_send_data : R.id.rv_receive_data);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // A holder is created and bound for position 0 through the adapter itself, so the click
        // runs the adapter's own row binding without depending on laid-out children.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        idle();
        Fragment request = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The click replaces the list with the request fragment, whose asset list loads
        // asynchronously; asset reads only mean something after it is filled.
        waitUntil(() -> assets(request).getAdapter().getCount() > 0);
        return request;
    }

    private static ListView assets(Fragment request) {
        return request.getView().findViewById(request instanceof SendFragment ? R.id.send_listView : R.id.receive_listView);
    }

    private static List<String> checked(Fragment request) {
        List<String> codes = new ArrayList<>();
        Adapter adapter = assets(request).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only rows whose Ischecked flag is set are counted. The codes are sorted, so LAPTOP
            // (IT002-0001) comes before PRINTER (IT003-0001) regardless of scan order.
            AMSTransferDetailHolder asset = (AMSTransferDetailHolder) adapter.getItem(i);
            if (asset.getIschecked()) codes.add(asset.getAssetCode());
        }
        Collections.sort(codes);
        return codes;
    }

    /** Save: skip the photo, give remarks, sign; waits for the server's answer. */
    private void save(Fragment request) {
        // Each step clicks in the dialog the previous step opened, found through dialog(), so
        // idling between steps is needed for the next dialog to exist. The negative button skips
        // the photo.
        request.getView().findViewById(request instanceof SendFragment ? R.id.send_save_button : R.id.receive_save_button).performClick();
        idle();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog remarks = (AlertDialog) dialog();
        ((EditText) remarks.findViewById(R.id.reasonEditText)).setText("Checked");
        remarks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        dialog().findViewById(R.id.savesign).performClick();
        // The progress dialog is itself a SweetAlertDialog titled "Loading", so the title check
        // keeps the wait from ending before the server answers.
        waitUntil(() -> dialog() instanceof SweetAlertDialog && !"Loading".equals(sweetTitle()));
    }

    private JsonObject detail(String user, String id, String type, String code) throws Exception {
        // Returns the row for the asset code, or null when the request does not list that code.
        for (JsonElement e : call("GET", "GetTransferRequestDetails", user, "&ReqId=" + id + "&Type=" + type, null).getAsJsonObject().getAsJsonArray("RequestDetails")) {
            if (e.getAsJsonObject().get("AssetCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void createRequestForTwoReadAssets() throws Exception {
        open("hofficer");
        Fragment request = screen(11);
        // Ground Floor of Head Office / Main Block is where LAPTOP and PRINTER are seeded, so both
        // reads are accepted.
        chooseFrom("Ground Floor");
        read(LAPTOP_EPC, PRINTER_EPC);
        TextView count = request.getView().findViewById(R.id.requestTransfer_tag_count);
        // Two distinct tags read at the FROM place give a count of 2.
        assertEquals("2", count.getText().toString());
        request.getView().findViewById(R.id.requestTransfer_process_button).performClick();
        AlertDialog to = (AlertDialog) dialog();
        // The TO fields are reached by position in the dialog's layout: child 1 is the destination
        // location spinner and child 6 the reason text. Reordering that dialog breaks these
        // lookups.
        LinearLayout fields = (LinearLayout) shadowOf(to).getView();
        choose((Spinner) fields.getChildAt(1), "Warehouse");
        ((EditText) fields.getChildAt(6)).setText("Needed at the store");
        to.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialog() instanceof SweetAlertDialog && "Transfer Request".equals(sweetTitle()));
        assertEquals("Transfer request saved!", ((SweetAlertDialog) dialog()).getContentText());
        // A successful save resets the read count to 0, and the server then lists exactly one open
        // request with a total quantity of 2.
        assertEquals("0", count.getText().toString());
        JsonArray open = requests("hofficer", "Send");
        assertEquals(1, open.size());
        assertEquals("2", open.get(0).getAsJsonObject().get("TotalQty").getAsString());
    }

    @Test
    public void requestTakesReadsOfTheChosenCategoryAtTheFromPlaceAndRefusesNothingPicked() throws Exception {
        open("hofficer");
        Fragment request = screen(11);
        // The category spinner belongs to the FROM dialog, so Furniture is picked while that
        // dialog is still the latest one.
        choose(dialog().findViewById(R.id.tcategory_spinner), "Furniture");
        chooseFrom("First Floor");
        View process = request.getView().findViewById(R.id.requestTransfer_process_button);
        process.performClick();
        // With no reads, processing stops at "No Stock Found!" and no TO dialog opens.
        assertEquals("No Stock Found!", ((SweetAlertDialog) dialog()).getContentText());
        read(LAPTOP_EPC, PRINTER_EPC);
        TextView count = request.getView().findViewById(R.id.requestTransfer_tag_count);
        // LAPTOP and PRINTER are not Furniture, so neither is counted.
        assertEquals("0", count.getText().toString());
        read(CHAIR_EPC, CHAIR_EPC, STORE_CHAIR_EPC);
        // CHAIR read twice counts once, and STORE_CHAIR counts even though it sits at Warehouse: 1
        // + 1 = 2. The place is checked only by the server below.
        assertEquals("2", count.getText().toString());
        // The server refuses an asset that is not at the FROM place; the reads are kept.
        process.performClick();
        AlertDialog to = (AlertDialog) dialog();
        choose((Spinner) ((LinearLayout) shadowOf(to).getView()).getChildAt(1), "Warehouse");
        to.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialog() instanceof SweetAlertDialog && "Transfer Request".equals(sweetTitle()));
        assertEquals("FU003-0002 is not at the FROM place", ((SweetAlertDialog) dialog()).getContentText());
        // The refusal keeps both reads, so the count stays at 2.
        assertEquals("2", count.getText().toString());
        request.getView().findViewById(R.id.requestTransfer_reset_button).performClick();
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        // Reset takes effect only after its confirmation, bringing the count back to 0.
        assertEquals("0", count.getText().toString());
        process.performClick();
        assertEquals("No Stock Found!", ((SweetAlertDialog) dialog()).getContentText());
        // Neither the refused save nor the empty one left a request on the server.
        assertEquals(0, requests("hofficer", "Send").size());
    }

    @Test
    public void aPlaceWithoutFloorsOffersOnlyItsNoRoom() throws Exception {
        // The building is added before open, so the master download already contains Car Park,
        // with no floors under it.
        call("POST", "AddMasters", "admin", "&Type=AddBuilding", "{\"BuildingName\":\"Car Park\",\"LocationName\":\"Head Office\"}");
        open("hofficer");
        screen(11);
        Dialog from = dialog();
        choose(from.findViewById(R.id.location_spinner), "Head Office");
        choose(from.findViewById(R.id.building_spinner), "Main Block");
        choose(from.findViewById(R.id.floor_spinner), "First Floor");
        Spinner rooms = from.findViewById(R.id.room_spinner);
        // Waiting for Board Room to load first shows that switching to Car Park replaces a filled
        // room list, not one that was still empty.
        waitUntil(() -> rooms.getAdapter().getCount() > 1 && "Board Room".equals(rooms.getAdapter().getItem(1)));
        choose(from.findViewById(R.id.building_spinner), "Car Park");
        assertEquals("No Floor", ((Spinner) from.findViewById(R.id.floor_spinner)).getSelectedItem().toString());
        assertEquals(1, rooms.getAdapter().getCount());
        assertEquals("No Room", rooms.getSelectedItem().toString());
    }

    @Test
    public void sendTheAssetsReadInTwoRounds() throws Exception {
        // The request is created over HTTP before signing in, so screen 12 lists it at once.
        String id = request(LAPTOP, PRINTER);
        open("hofficer");
        Fragment send = openRequest(12);
        read(LAPTOP_EPC);
        // Two separate trigger rounds; the checks from the first round are kept when the second
        // round adds PRINTER.
        read(PRINTER_EPC);
        assertEquals(Arrays.asList(LAPTOP, PRINTER), checked(send));
        save(send);
        assertEquals("Success", sweetTitle());
        assertEquals(1, detail("hofficer", id, "Send", LAPTOP).get("IsSent").getAsInt());
        assertEquals(1, detail("hofficer", id, "Send", PRINTER).get("IsSent").getAsInt());
        // Sending every asset removes the request from hofficer's Send list and puts it on
        // storekeeper's Recieve list.
        assertEquals(0, requests("hofficer", "Send").size());
        assertEquals(1, requests("storekeeper", "Recieve").size());
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> !dialog().isShowing());
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // After the confirm button, the list screen shows no requests left to send.
        assertEquals(0, ((RecyclerView) list.getView().findViewById(R.id.rv_send_data)).getAdapter().getItemCount());
    }

    @Test
    public void receiveMovesTheAssetsToTheRequestedPlace() throws Exception {
        String id = request(LAPTOP, PRINTER);
        // The send step is done straight through the API, so this test covers only the receive
        // screen.
        call("POST", "SendOrRecieveTransferRequest", "hofficer", "&Type=Send",
                "{\"ReqId\":\"" + id + "\",\"AssetCode\":[\"" + LAPTOP + "\",\"" + PRINTER + "\"],\"Remarks\":\"x\"}");
        open("storekeeper");
        Fragment receive = openRequest(13);
        read(LAPTOP_EPC, PRINTER_EPC);
        save(receive);
        assertEquals("Success", sweetTitle());
        assertEquals(0, requests("storekeeper", "Recieve").size());
        assertEquals(1, detail("storekeeper", id, "Recieve", PRINTER).get("IsRcvd").getAsInt());
        // Checks that both assets now appear in the stock of the requested Warehouse / Store Block
        // / Store Ground place.
        JsonArray stock = call("GET", "GetStockFile", "storekeeper", "&Location=Warehouse&Building=Store%20Block&Floor=Store%20Ground&AssetCode=IT", null).getAsJsonArray();
        List<String> codes = new ArrayList<>();
        for (JsonElement e : stock) codes.add(e.getAsJsonObject().get("AssetCode").getAsString());
        assertTrue(codes.containsAll(Arrays.asList(LAPTOP, PRINTER)));
    }

    @Test
    public void sendIgnoresAssetsOutsideTheRequestAndRefusesNothingConfirmed() throws Exception {
        request(LAPTOP);
        open("hofficer");
        Fragment send = openRequest(12);
        read(CHAIR_EPC);
        // CHAIR is not in the request, so reading it checks nothing.
        assertEquals(Collections.emptyList(), checked(send));
        send.getView().findViewById(R.id.send_save_button).performClick();
        // Saving with nothing checked is refused at once, and the request stays open on the
        // server.
        assertEquals("Please scan some assets to transfer!", ((SweetAlertDialog) dialog()).getContentText());
        assertEquals(1, requests("hofficer", "Send").size());
    }

    @Test
    public void onlySentAssetsCanBeReceived() throws Exception {
        String id = request(LAPTOP, PRINTER);
        open("storekeeper");
        RecyclerView unsent = screen(13).getView().findViewById(R.id.rv_receive_data);
        // Waiting for the loading dialog to close ensures the empty list is the server's answer,
        // not a list that has not loaded yet.
        waitUntil(() -> !dialog().isShowing());
        assertEquals(0, unsent.getAdapter().getItemCount());
        // Only LAPTOP is sent, which makes the request receivable while PRINTER is still unsent.
        call("POST", "SendOrRecieveTransferRequest", "hofficer", "&Type=Send",
                "{\"ReqId\":\"" + id + "\",\"AssetCode\":[\"" + LAPTOP + "\"],\"Remarks\":\"x\"}");
        Fragment receive = openRequest(13);
        // PRINTER is in the request but was never sent, so reading it leaves nothing checked.
        read(PRINTER_EPC);
        assertEquals(Collections.emptyList(), checked(receive));
        read(LAPTOP_EPC);
        assertEquals(Arrays.asList(LAPTOP), checked(receive));
        save(receive);
        assertEquals("Success", sweetTitle());
        assertEquals(1, detail("storekeeper", id, "Recieve", LAPTOP).get("IsRcvd").getAsInt());
        // The unsent PRINTER keeps IsRcvd at 0 after the save.
        assertEquals(0, detail("storekeeper", id, "Recieve", PRINTER).get("IsRcvd").getAsInt());
    }
}
