/*
 * Drives LoginActivity and ForgotPasswordActivity under Robolectric by filling their fields and
 * clicking their buttons. The login helper builds a fresh activity and clicks sign-in, after which
 * the tests check which activity was started and what Preferences holds. The forgot-password test
 * reaches its screen through the intent the login started, then walks each validation message in
 * order before the service call and the cancel.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.activities.ForgotPasswordActivity;
import com.caldelia.tagitams.activities.TestConnectionActivity;
import com.caldelia.tagitams.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in, and the forgot-password screen. */
public class SignInTest extends AppTestBase {

    /**
     * Builds a fresh activity, fills both fields and clicks sign-in in one step, so each test sees
     * only the outcome.
     */
    private static LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_signin).performClick();
        return login;
    }

    @Test
    public void signInStoresTheUserAndOpensTestConnection() {
        // The spaces around the name are passed in and stripped before storing, as the user-name
        // check below shows.
        LoginActivity login = login(" admin ", "secret");
        assertEquals(TestConnectionActivity.class.getName(), nextStartedClass(login));
        assertEquals("admin", new Preferences().getUserName(login));
        // The password is kept only as a digest.
        assertNotNull(new Preferences().getPassword(login));
        // Reads every stored value of the app's preference file as one string and checks that the
        // plain password is not in it.
        assertFalse(login.getSharedPreferences(Preferences.PREFS_NAME, 0).getAll().toString().contains("secret"));
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = login("admin", "");
        assertEquals("Fields can't be empty!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // A refused sign-in starts nothing and stores no user name.
        assertNull(nextStartedClass(login));
        assertNull(new Preferences().getUserName(login));
    }

    @Test
    public void forgotPasswordChecksItsFieldsCallsTheServiceAndReturns() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgotpass).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, nextStarted(login)).setup().get();
        EditText email = forgot.findViewById(R.id.forgotpassemail);
        // Clicked with both fields empty, the screen answers with the "Forgot Password" alert.
        forgot.findViewById(R.id.forgotpass_register).performClick();
        assertEquals("Forgot Password", sweetTitle());
        ((EditText) forgot.findViewById(R.id.forgotpassUserName)).setText("admin");
        // An address without an @ gets the "Email Invalid" alert, even with a user name filled in.
        email.setText("admin-at-demo");
        forgot.findViewById(R.id.forgotpass_register).performClick();
        assertEquals("Email Invalid", sweetTitle());
        email.setText("admin@demo.example");
        forgot.findViewById(R.id.forgotpass_register).performClick();
        // The vendor's sign-in service is not reachable: its failure is the answer.
        waitUntil(() -> "Please check your internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        // Cancel goes back by starting LoginActivity.
        forgot.findViewById(R.id.forgotpass_cancelbutton).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedClass(forgot));
    }
}
