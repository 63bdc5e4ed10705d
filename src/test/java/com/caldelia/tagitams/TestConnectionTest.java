/*
 * Drives the connection screen under Robolectric. testAs stores a user name, builds the activity,
 * types the server URL, clicks the test button and waits for the SweetAlertDialog result. With a
 * known user the title is "Established Connection", and confirming stores the URL and starts
 * BlueetoothScanActivity. With an unknown user the title is "Connection Failed", and nothing is
 * stored or started.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.activities.TestConnectionActivity;
import com.caldelia.tagitams.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Testing the typed server URL against the stub AMS server. */
public class TestConnectionTest extends AppTestBase {

    private TestConnectionActivity testAs(String user) {
        // Stored before the activity is built, so the connection test runs as this user; the name
        // "nobody" is what makes the second test fail.
        new Preferences().putUserName(RuntimeEnvironment.getApplication(), user);
        TestConnectionActivity activity = Robolectric.buildActivity(TestConnectionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.urlstring_materialEditText)).setText(serverUrl());
        activity.findViewById(R.id.test_conn).performClick();
        // The answer arrives asynchronously, so sweetTitle is read only after a SweetAlertDialog
        // has actually appeared.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return activity;
    }

    @Test
    public void goodUrlIsStoredAndOpensTheReaderScreen() {
        TestConnectionActivity activity = testAs("admin");
        assertEquals("Established Connection", sweetTitle());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(serverUrl(), new Preferences().getConnectionString(activity));
        assertEquals(BlueetoothScanActivity.class.getName(), nextStartedClass(activity));
    }

    @Test
    public void unknownUserFailsTheConnection() {
        TestConnectionActivity activity = testAs("nobody");
        assertEquals("Connection Failed", sweetTitle());
        assertNull(new Preferences().getConnectionString(activity));
        assertNull(nextStartedClass(activity));
    }
}
