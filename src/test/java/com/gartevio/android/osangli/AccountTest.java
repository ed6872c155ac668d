package com.gartevio.android.osangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.gartevio.android.osangli.singleton.SessionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends StandInTest {
    static final int[] REGISTER_FIELDS = {R.id.register_full_name_editText, R.id.register_email_editText, R.id.register_address_editText,
            R.id.register_contact_editText, R.id.register_password_editText, R.id.register_confirm_password_editText};

    static void register(Activity activity, String... values) {
        submit(activity, R.id.registerUserButton, REGISTER_FIELDS, values);
    }

    @Test
    public void registerCreatesTheUserAndOpensLogin() throws Exception {
        UserRegisterActivity activity = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register(activity, "Ravi More", "ravi@example.com", "Sangli", "9000000001", "ravi123", "ravi123");
        waitForToast("Registration Successful");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.login("ravi@example.com", "ravi123"));
    }

    @Test
    public void registerChecksItsFieldsAndReportsAnExistingUser() throws Exception {
        UserRegisterActivity activity = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register(activity, "Ravi More", "", "Sangli", "9000000001", "ravi123", "ravi123");
        assertEquals("All fields are necessary", ShadowToast.getTextOfLatestToast());
        register(activity, "Ravi More", "ravi.example.com", "Sangli", "9000000001", "ravi123", "ravi123");
        assertEquals("Email address is not valid", ShadowToast.getTextOfLatestToast());
        register(activity, "Ravi More", "ravi@example.com", "Sangli", "9000000001", "ravi1", "ravi1");
        assertEquals("Password must be minimum 6 characters", ShadowToast.getTextOfLatestToast());
        register(activity, "Ravi More", "ravi@example.com", "Sangli", "9000000001", "ravi123", "ravi124");
        assertEquals("Password and Re-entered password \ndoesn't match", ShadowToast.getTextOfLatestToast());
        register(activity, "Ravi More", "ravi@example.com", "Sangli", "900000000", "ravi123", "ravi123");
        assertEquals("Contact is not proper", ShadowToast.getTextOfLatestToast());
        register(activity, "Asha Pawar", "asha.pawar@example.com", "Sangli", "9000000001", "ravi123", "ravi123");
        waitForToast("Details are already exist.");
    }

    @Test
    public void loginStoresTheSessionAndOpensTheJobRequirement() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(activity, R.id.login_button, new int[]{R.id.login_email_editText, R.id.login_password_editText}, "asha.pawar@example.com", "secret12");
        waitForToast("Login successful");
        assertEquals(AddJobRequirementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new SessionHandler(activity).getSession().matches("[0-9a-f-]{36}"));
    }

    @Test
    public void loginRefusesAWrongPasswordOrAnEmptyField() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(activity, R.id.login_button, new int[]{R.id.login_email_editText, R.id.login_password_editText}, "asha.pawar@example.com", "");
        assertEquals("All fields are necessary", ShadowToast.getTextOfLatestToast());
        submit(activity, R.id.login_button, new int[]{R.id.login_email_editText, R.id.login_password_editText}, "asha.pawar@example.com", "secret13");
        waitForToast("Invalid email or password");
        assertEquals("", new SessionHandler(activity).getSession());
        activity.findViewById(R.id.login_register_button).performClick();
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static final int[] PASSWORD_FIELDS = {R.id.current_password_edittext, R.id.new_password_edittext, R.id.confirm_new_password_edittext};

    ChangePassword signedInChangePassword() {
        signIn();
        return Robolectric.buildActivity(ChangePassword.class).setup().get();
    }

    @Test
    public void changePasswordSendsTheNewPassword() throws Exception {
        submit(signedInChangePassword(), R.id.reset_password_button, PASSWORD_FIELDS, "secret12", "newpass1", "newpass1");
        waitForToast("Password Changed");
        assertNotNull(server.login("asha.pawar@example.com", "newpass1"));
        assertNull(server.login("asha.pawar@example.com", "secret12"));
    }

    @Test
    public void changePasswordChecksItsFieldsAndAWrongCurrentPassword() throws Exception {
        ChangePassword activity = signedInChangePassword();
        submit(activity, R.id.reset_password_button, PASSWORD_FIELDS, "secret12", "new", "new");
        assertEquals("Should be minimum 6 characters", ((EditText) activity.findViewById(R.id.new_password_edittext)).getError());
        submit(activity, R.id.reset_password_button, PASSWORD_FIELDS, "secret12", "newpass1", "newpass2");
        assertEquals("Password not Matching", ShadowToast.getTextOfLatestToast());
        submit(activity, R.id.reset_password_button, PASSWORD_FIELDS, "wrong12", "newpass1", "newpass1");
        waitForToast("Sorry, Try again");
        assertNotNull(server.login("asha.pawar@example.com", "secret12"));
    }
}
