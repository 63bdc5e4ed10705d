/*
 * Robolectric tests of encoding: writing the client key plus a code onto simulated tags through
 * either the TSL AsciiCommander or a Zebra RFIDReader. start stores the sign-in values, connects a
 * Zebra reader when no TSL address is given, and builds MainActivity. show then switches to screen
 * 3, the list of assets to encode, or screen 4, encoding from a typed or scanned serial. Outcomes
 * are checked through SweetAlertDialog texts, by decoding the tag now in the field, and by asking
 * the stub server. The last test checks THSEncoder and TagitEncrypt directly.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.THSEncoder;
import com.caldelia.tagitams.utils.TagitEncrypt;
import com.google.zxing.client.android.CaptureActivity;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.Readers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

/** Encode assets (menu 3) and encode tags (menu 4), with the TSL and the Zebra reader. */
public class EncodeTest extends AppTestBase {
    /**
     * RFID_ADDR for the TSL reader.
     */
    private static final String TSL = "00:11:22:33:44:01";
    /**
     * Two different EPCs of unwritten tags that the tests encode over.
     */
    private static final String BLANK1 = "E28011700000020A1B2C3D4E", BLANK2 = "E28011700000020A1B2C3D4F";

    /** MainActivity with a TSL reader at the address, or with a connected Zebra reader when null. */
    private ActivityController<MainActivity> start(String tslAddress) {
        Context context = RuntimeEnvironment.getApplication();
        Preferences p = new Preferences();
        p.putUserName(context, "admin");
        p.putConnectionString(context, serverUrl());
        p.putClientKey(context, "DM");
        p.putPemissionSet(context, new HashSet<>(Arrays.asList("ENCODE ASSETS", "ENCODE TAGS")));
        p.putPermissionType(context, "TYPE1");
        // A null address means the Zebra path: the reader is connected before the activity starts.
        // connect's exception is rethrown as an AssertionError because start declares no checked
        // exceptions.
        if (tslAddress == null) {
            TagitApp.getInstance().setReaderDevice(Readers.addAvailableReader("RFD8500 1", "00:11:22:33:44:55"));
            try {
                TagitApp.getInstance().getReader().connect();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            TagitApp.getInstance().configureReader();
        }
        // On the Zebra path, RFID_ADDR is put with a null value.
        Intent intent = new Intent(context, MainActivity.class).putExtra("RFID_ADDR", tslAddress);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static MainActivity show(ActivityController<MainActivity> controller, int screen) {
        MainActivity main = controller.get();
        main.switchContent(null, screen);
        // Runs pending main-looper tasks so the new screen's views exist on return.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private MainActivity open(String tslAddress, int screen) {
        return show(start(tslAddress), screen);
    }

    /** Waits for the filter dialog, lets the spinners choose, continues and waits for the list. */
    private static ListView loadList(MainActivity main, int size, Runnable choose) {
        // The filter dialog opens asynchronously, so this polls until it is showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // choose sets the dialog's spinners before Continue is pressed.
        choose.run();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = main.findViewById(R.id.encode_listview);
        // Waits until the list holds exactly size rows.
        waitUntil(() -> list.getAdapter().getCount() == size);
        return list;
    }

    private static void confirmSweet() {
        // Presses confirm on the latest SweetAlertDialog, then runs the tasks this posts.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a SweetAlertDialog with this text is showing now. */
    private static boolean showing(String text) {
        // Matches on either the content text or the title.
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && (text.equals(content()) || text.equals(sweetTitle()));
    }

    private static String content() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /** Clicks the asset's row and confirms the prompt: the reader writes client key + code to the tag. */
    private static void encodeRow(ListView list, String code) {
        // Clicks the first row with this asset code and confirms the prompt; throws if no row has
        // it.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (((EncodeListHolder) list.getAdapter().getItem(row)).getAssetCode().equals(code)) {
                list.performItemClick(null, row, row);
                confirmSweet();
                return;
            }
        }
        throw new AssertionError(code + " not listed");
    }

    private static String decoded(String epc) {
        // Keeps the text before the first '?', e.g. "DMIT003-0002". A text with no '?' makes
        // substring throw.
        String text = new TagitEncrypt().PerformDecodeOperation(epc);
        return text.substring(0, text.indexOf('?'));
    }

    private String get(String action) throws Exception {
        // A GET to the stub server's AssetManagement API; the stream is closed afterwards.
        try (InputStream in = new URL(serverUrl() + "/api/AssetManagement/" + action).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Saves the encoded rows; the server then has nothing left to encode and shows both encoded. */
    private void saveAndCheckServer(MainActivity main) throws Exception {
        main.findViewById(R.id.report_buttons).performClick();
        waitUntil(() -> showing("Encoded assets saved to server!"));
        // "[]" is an empty list, meaning no asset is left to encode.
        assertEquals("[]", get("GetAssetsForEncoding?username=admin"));
        for (String code : new String[] {"IT003-0002", "FU002-0002"}) {
            assertTrue(get("getAssetCodeImage?username=admin&AssetCode=" + code).contains("\"IsEncoded\":true"));
        }
    }

    @Test
    public void tslEncodesTwoAssetsOfTheListAndSavesThem() throws Exception {
        MainActivity main = open(TSL, 3);
        ListView list = loadList(main, 2, () -> { });
        AsciiCommander.putTagInField(BLANK1);
        encodeRow(list, "IT003-0002");
        assertEquals("Tag encoded successfully!", content());
        confirmSweet();
        // The encoded tag is removed so that the second encode finds only BLANK2 in the field.
        String first = AsciiCommander.getTagsInField().get(0);
        assertEquals("DMIT003-0002", decoded(first));
        AsciiCommander.removeTagFromField(first);
        AsciiCommander.putTagInField(BLANK2);
        encodeRow(list, "FU002-0002");
        confirmSweet();
        assertEquals("DMFU002-0002", decoded(AsciiCommander.getTagsInField().get(0)));
        saveAndCheckServer(main);
    }

    @Test
    public void zebraEncodesTwoAssetsOfTheListAndSavesThem() throws Exception {
        MainActivity main = open(null, 3);
        ListView list = loadList(main, 2, () -> { });
        String[] blanks = {BLANK1, BLANK2}, codes = {"IT003-0002", "FU002-0002"};
        for (int i = 0; i < 2; i++) {
            // Each round clears the field, so only one blank is present.
            RFIDReader.clearField();
            RFIDReader.putTagInField(blanks[i]);
            // The trigger reads the tag that the write then goes to.
            TagitApp.getInstance().getReader().pressTrigger();
            TagitApp.getInstance().getReader().releaseTrigger();
            encodeRow(list, codes[i]);
            waitUntil(() -> showing("Tag encoded successfully!"));
            confirmSweet();
            // Read back: the trigger now reads the new EPC.
            TagitApp.getInstance().getReader().pressTrigger();
            // tagToEncodeZebra holds the EPC the trigger read, now the written one.
            assertEquals("DM" + codes[i], decoded(TagitApp.tagToEncodeZebra));
            TagitApp.getInstance().getReader().releaseTrigger();
        }
        saveAndCheckServer(main);
    }

    @Test
    public void filterDialogAndSearchNarrowTheList() {
        MainActivity main = open(TSL, 3);
        // Choosing Furniture leaves one asset to encode.
        ListView list = loadList(main, 1, () -> {
            Spinner category = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.category_spinner);
            for (int i = 0; i < category.getCount(); i++) {
                if ("Furniture".equals(category.getItemAtPosition(i).toString())) category.setSelection(i);
            }
        });
        assertEquals("FU002-0002", ((EncodeListHolder) list.getAdapter().getItem(0)).getAssetCode());
        ((EditText) main.findViewById(R.id.descrText)).setText("canon");
        main.findViewById(R.id.search_data).performClick();
        // Searching for "canon" leaves no row.
        assertEquals(0, ((ListView) main.findViewById(R.id.encode_listview)).getAdapter().getCount());
        // Nothing encoded yet: nothing to save.
        main.findViewById(R.id.report_buttons).performClick();
        assertEquals("No encoded assets to save!", content());
    }

    @Test
    public void tslEncodesATagFromAScannedBarcode() {
        ActivityController<MainActivity> controller = start(TSL);
        MainActivity main = show(controller, 4);
        // nextCode is set before the scan starts.
        CaptureActivity.nextCode = "SN-77";
        main.findViewById(R.id.camerae).performClick();
        Robolectric.buildActivity(CaptureActivity.class, nextStarted(main)).setup();
        // Pausing and resuming lets MainActivity take up the scanned serial.
        controller.pause().resume();
        assertEquals("SN-77", ((EditText) main.findViewById(R.id.serialno)).getText().toString());
        AsciiCommander.putTagInField(BLANK1);
        main.findViewById(R.id.writec).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tag encoded successfully!", content());
        assertEquals("DMSN-77", decoded(AsciiCommander.getTagsInField().get(0)));
        confirmSweet();
        // Confirming the success dialog clears the serial field.
        assertEquals("", ((EditText) main.findViewById(R.id.serialno)).getText().toString());
    }

    @Test
    public void zebraEncodesATagOnlyAfterReadingIt() {
        MainActivity main = open(null, 4);
        ((EditText) main.findViewById(R.id.serialno)).setText("SN-78");
        RFIDReader.putTagInField(BLANK1);
        // No tag read yet: the write reaches no tag.
        main.findViewById(R.id.writec).performClick();
        // A write before any read reaches no tag: it shows "Multiple Tags Found" and BLANK1 keeps
        // its EPC.
        waitUntil(() -> showing("Multiple Tags Found"));
        assertEquals(BLANK1, RFIDReader.getTagsInField().get(0));
        // After a trigger read, the same write succeeds.
        TagitApp.getInstance().getReader().pressTrigger();
        TagitApp.getInstance().getReader().releaseTrigger();
        main.findViewById(R.id.writec).performClick();
        waitUntil(() -> showing("Tag encoded successfully!"));
        assertEquals("DMSN-78", decoded(RFIDReader.getTagsInField().get(0)));
    }

    @Test
    public void tslWriteFailuresShowTheirMessages() {
        MainActivity main = open(TSL, 4);
        EditText serial = main.findViewById(R.id.serialno);
        // An empty serial gives "No Tag Read".
        main.findViewById(R.id.writec).performClick();
        assertEquals("No Tag Read", sweetTitle());
        // "SN-123456789012" is 15 characters, over the limit of 13.
        serial.setText("SN-123456789012");
        main.findViewById(R.id.writec).performClick();
        assertEquals("Max allowed length is 13", content());
        serial.setText("SN-79");
        // A valid serial with no tag in the field gives "No Tags Found".
        main.findViewById(R.id.writec).performClick();
        assertEquals("No Tags Found", sweetTitle());
        // Lower case has no THS code: the reader refuses the write and the tag keeps its EPC.
        AsciiCommander.putTagInField(BLANK1);
        serial.setText("sn-79");
        main.findViewById(R.id.writec).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tag not encoded.Please try again!", content());
        assertEquals(BLANK1, AsciiCommander.getTagsInField().get(0));
        // Encode assets: no tag on the reader.
        AsciiCommander.clearField();
        main.switchContent(null, 3);
        ListView list = loadList(main, 2, () -> { });
        encodeRow(list, "IT003-0002");
        assertEquals("No Tags Found", sweetTitle());
    }

    @Test
    public void powerBarsFollowTheReader() throws Exception {
        MainActivity main = open(TSL, 4);
        SeekBar tslBar = main.findViewById(R.id.consignment_seekbar_progress);
        // The TSL bar runs from 0 to 29 and starts at 10.
        assertEquals(29, tslBar.getMax());
        assertEquals(10, tslBar.getProgress());
        // Reopens with the Zebra reader, whose bar runs up to POWER_MAX and starts at 30.
        main = open(null, 3);
        SeekBar zebraBar = main.findViewById(R.id.power_seeks);
        assertEquals(TagitApp.POWER_MAX, zebraBar.getMax());
        assertEquals(30, zebraBar.getProgress());
        zebraBar.setProgress(12);
        // setProgress alone does not call onStopTrackingTouch, so it is called here; the listener
        // then sets antenna 1's transmit power index to 12.
        shadowOf(zebraBar).getOnSeekBarChangeListener().onStopTrackingTouch(zebraBar);
        assertEquals(12, TagitApp.getInstance().getReader().Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
    }

    @Test
    public void thsEncoderGivesTheTagCodeThatDecodesBack() {
        THSEncoder encoder = new THSEncoder();
        // Encoding is fixed: the same input always gives this EPC.
        assertEquals("35649D0000F8000002F7DF7D", encoder.EncodeTheTag("DMIT003-0002"));
        // Sixteen digits and capitals decode back unchanged, as do the sixteen punctuation
        // characters on the next line.
        assertEquals("0123456789ABCDEF", new TagitEncrypt().PerformDecodeOperation(encoder.EncodeTheTag("0123456789ABCDEF")));
        assertEquals("$%&()*+,-./:;?@=", new TagitEncrypt().PerformDecodeOperation(encoder.EncodeTheTag("$%&()*+,-./:;?@=")));
        // A 17-character code, and the lower-case input on the next line, give null.
        assertNull(encoder.EncodeTheTag("DMIT003-0002-LONG"));
        assertNull(encoder.EncodeTheTag("dm1"));
    }
}
