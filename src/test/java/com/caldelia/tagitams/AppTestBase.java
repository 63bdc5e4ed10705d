package com.caldelia.tagitams;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import amsstub.AmsStubServer;

import androidx.core.content.FileProvider;

import com.caldelia.tagitams.databases.AMSDBHelpers;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.Readers;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh stub AssetManagement server on a free loopback
 * port, and waits for the app's background HTTP calls by idling the main looper. Statics that
 * outlive a test in Robolectric's sandbox (reader fields, database singletons, file provider roots)
 * start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AmsStubServer server;

    @Before
    public void startServer() throws Exception {
        AsciiCommander.clearField();
        RFIDReader.clearField();
        Readers.clearAvailableReaders();
        TagitApp.tagToEncodeZebra = "";
        TagitApp.getInstance().setCommander(null);
        ReflectionHelpers.setStaticField(AMSDBHelpers.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AMSValueDAO.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = AmsStubServer.start(0, Paths.get("stubs/ams-data.json"));
    }

    @After
    public void stopServer() {
        TagitApp.getInstance().stopTimer();
        server.stop();
    }

    protected String serverUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the next activity the given one started, or null. */
    protected static String nextStartedClass(Activity activity) {
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The title of the latest dialog, a SweetAlertDialog. */
    protected static String sweetTitle() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }
}
