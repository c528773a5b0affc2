/*
 * Robolectric tests walk the installer MainActivity through its steps against the local ApiStandIn
 * server: description, terms, phone registration, code check, user info, child registration and
 * the subscription choice. Progress is kept as booleans in the "installation" SharedPreferences.
 * resume writes chosen steps as done and rebuilds the activity, which then shows the step after
 * the furthest one saved, so a test can start midway. Input is typed one character at a time
 * through Screen.type, so the grouping of digits sees each keystroke. Assertions read the fragment
 * shown, toasts, prefs, Realm records and the server's own replies.
 */
package com.gardetro.babycare;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.db.User;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.installer.ChildRegistrationFragment;
import com.gardetro.babycare.installer.ConfirmNumberFragment;
import com.gardetro.babycare.installer.MainActivity;
import com.gardetro.babycare.installer.RegisterPhoneFragment;
import com.gardetro.babycare.installer.UserInfoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import static com.gardetro.babycare.Screen.pick_date;
import static com.gardetro.babycare.Screen.prefs;
import static com.gardetro.babycare.Screen.shown;
import static com.gardetro.babycare.Screen.tap;
import static com.gardetro.babycare.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 7: the installer from its description to the subscription choice.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallerTest {

    /**
     * Compared as literal text, because no string resource is used for this message.
     */
    private static final String AGE_10_100 = "Date doit etre comprise de 10 ans et 100 ans";

    @Rule
    public StandIn stand_in = new StandIn();

    /**
     * Replaced by each resume; every helper acts on the latest instance.
     */
    private MainActivity installer;

    /** Opens the installer with these steps saved as done, and taps its description button. */
    private void resume(String... steps) {
        for (String step : steps) {
            // commit writes synchronously, so the flag is stored before the activity is built and
            // reads it.
            prefs("installation").edit().putBoolean(step, true).commit();
        }
        installer = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The installer always opens on its description; this tap moves on to the next unfinished
        // step.
        tap(installer, R.id.btn_app_description);
    }

    /** Description, terms accepted, then the phone number typed and confirmed. */
    private void register() {
        // Registration starts from no saved steps: terms, then the phone number, then the positive
        // button of the confirm dialog, and settle waits for the request.
        resume();
        tap(installer, R.id.install_agreement);
        type(installer, R.id.register_user_phone, "699123456");
        tap(installer, R.id.btn_validate_user);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
    }

    private void confirm_code(String code) {
        type(installer, R.id.activation_code, code);
        tap(installer, R.id.btn_confirm_validation);
        StandIn.settle();
    }

    /**
     * Uses the one-argument setSelection; settle waits for any place list that the choice loads.
     */
    private void choose(int spinner, int position) {
        ((Spinner) installer.findViewById(spinner)).setSelection(position);
        StandIn.settle();
    }

    private void user_info(int years) {
        type(installer, R.id.user_fname, "Marie");
        type(installer, R.id.user_lname, "Ngo");
        // Born that many whole years ago, to the day.
        pick_date(installer, R.id.client_birth, years, 0);
        tap(installer, R.id.btn_validate_user_info);
        StandIn.settle();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void terms_read_then_accepted_and_install_resumed_at_the_furthest_step() {
        resume();
        tap(installer, R.id.term_service);
        // The terms button opens the full conditions; back returns to the terms before they are
        // accepted.
        assertEquals(MainActivity.TermServiceFragment.ConditionUtilisation.class, shown(installer));
        installer.onBackPressed();
        shadowOf(installer.getMainLooper()).idle();
        tap(installer, R.id.install_agreement);
        assertEquals(RegisterPhoneFragment.class, shown(installer));
        assertTrue(prefs("installation").getBoolean("term_service_fragment", false));
        // With two steps saved, the installer skips ahead to user info.
        resume("register_number_fragment", "confirm_number_fragment");
        assertEquals(UserInfoFragment.class, shown(installer));
    }

    @Test
    public void phone_number_confirmed_saves_client_id_and_phone() {
        register();
        assertEquals(ConfirmNumberFragment.class, shown(installer));
        // A fresh server is expected to give id 1 to the first client it registers.
        assertEquals(1, prefs("installation").getInt("client_id", 0));
        assertEquals("699123456", prefs("installation").getString("telephone", null));
    }

    @Test
    public void phone_number_answered_with_an_error_status_is_told_and_unblocks_the_screen() {
        // Set before registering, so the phone registration call gets the failure.
        stand_in.server.fail("userregisterstep1");
        register();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(installer.getString(R.string.something_wrong), toast());
        assertEquals(RegisterPhoneFragment.class, shown(installer));
    }

    @Test
    public void wrong_code_refused_then_resent_code_accepted_for_a_new_user() {
        register();
        // 000000 is refused. The resend is followed by the code the server holds for client 1,
        // read back through activation_code(1).
        confirm_code("000000");
        assertEquals(installer.getString(R.string.invalid_code), toast());
        tap(installer, R.id.btn_resend_code);
        StandIn.settle();
        assertEquals(installer.getString(R.string.code_info), toast());
        confirm_code(stand_in.server.activation_code(1));
        assertEquals(UserInfoFragment.class, shown(installer));
        assertTrue(prefs("installation").getBoolean("confirm_number_fragment", false));
    }

    @Test
    public void returning_user_gets_profile_and_children_back_then_home() throws Exception {
        register();
        // The app's own client fills the server with a profile, a child and a free subscription
        // before the code is confirmed.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Year, month and day are sent as separate values and come back joined as 21/05/1990. Only
        // "Bali" is passed for places, yet the user is expected to hold region and department as
        // well.
        api.send_user_info_server("key", 1, "Marie", "Ngo", "1990", "05", "21", "Feminin", "Bali").execute();
        api.send_child_info_server("key", 1, "Paul", "Masculin", "2023", "01", "15").execute();
        // Marked paid before subscrib_free, so the free subscription call is accepted.
        stand_in.server.mark_paid(1);
        api.subscrib_free("key", 1).execute();
        confirm_code(stand_in.server.activation_code(1));
        // A returning client with a subscription skips the remaining steps and goes straight home,
        // with a valid_period of 30.
        assertEquals(BienvenuActivity.class.getName(), shadowOf(installer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs("installation").getBoolean("choix_abonnement", false));
        assertEquals(30, prefs("installation").getInt("valid_period", -1));
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).findFirst();
        assertEquals("Marie Ngo 21/05/1990 Feminin Nord-ouest Mezam Bali 699123456", user.getFname() + " " + user.getLname() + " "
                + user.getBirthday() + " " + user.getGender() + " " + user.getRegion() + " " + user.getDepartment() + " "
                + user.getTown() + " " + user.getPhone());
        Child child = realm.where(Child.class).findFirst();
        assertEquals("Paul Masculin 15/01/2023", child.getName() + " " + child.getGender() + " " + child.getBirthday());
        realm.close();
    }

    @Test
    public void user_info_with_places_from_the_server_saved_and_sent() {
        register();
        confirm_code(stand_in.server.activation_code(1));
        // Each choice settles so that the next spinner has the list the server sent for it.
        choose(R.id.client_gender, 1);
        choose(R.id.client_region, 7);
        choose(R.id.client_department, 1);
        choose(R.id.client_town, 2);
        // 30 years lies inside the accepted 10 to 100.
        user_info(30);
        assertEquals(ChildRegistrationFragment.class, shown(installer));
        assertTrue(prefs("installation").getBoolean("user_info_fragment", false));
        // user_info_send set means the profile reached the server, not only Realm.
        assertTrue(prefs("installation").getBoolean("user_info_send", false));
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).equalTo("id", 1).findFirst();
        assertEquals("Marie Ngo Masculin Nord-ouest Mezam Bali", user.getFname() + " " + user.getLname() + " " + user.getGender()
                + " " + user.getRegion() + " " + user.getDepartment() + " " + user.getTown());
        realm.close();
    }

    @Test
    public void child_added_in_the_installer_then_next_and_sent_by_home() throws Exception {
        register();
        // register runs first so that client 1 exists on the server; resume then starts at child
        // registration.
        resume("term_service_fragment", "register_number_fragment", "confirm_number_fragment", "user_info_fragment");
        // Two years lies inside the accepted one day to five years.
        pick_date(installer, R.id.child_pick_birthday, 2, 0);
        type(installer, R.id.child_name_input, "Paul");
        assertTrue(installer.findViewById(R.id.btn_add_children).isEnabled());
        tap(installer, R.id.btn_add_children);
        assertEquals(installer.getString(R.string.sucess), toast());
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Paul", realm.where(Child.class).findFirst().getName());
        realm.close();
        tap(installer, R.id.child_btn_next);
        assertEquals(ChildRegistrationFragment.ChoixAbonnement.class, shown(installer));
        assertTrue(prefs("installation").getBoolean("child_registration_fragment", false));
        // Opening home sends the children saved locally. The server's list and the
        // children_send_server flag confirm the send.
        Robolectric.buildActivity(BienvenuActivity.class).setup();
        StandIn.settle();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        assertEquals("Paul", api.retrieve_children_server("key", 1).execute().body().get(0).getName());
        assertTrue(prefs("installation").getBoolean("children_send_server", false));
    }

    @Test
    public void digits_grouped_as_typed_and_wrong_lengths_refused() {
        resume("term_service_fragment");
        type(installer, R.id.register_user_phone, "699123456");
        // Nine digits are grouped in threes as they are typed.
        assertEquals("699 123 456", ((TextView) installer.findViewById(R.id.register_user_phone)).getText().toString());
        // 8 and 5 digits are both refused with the nine-digit message.
        for (String phone : new String[]{"69912345", "69912"}) {
            type(installer, R.id.register_user_phone, phone);
            tap(installer, R.id.btn_validate_user);
            assertEquals(installer.getString(R.string.digit9), toast());
        }
        resume("register_number_fragment");
        type(installer, R.id.activation_code, "123456");
        assertEquals("123 456", ((TextView) installer.findViewById(R.id.activation_code)).getText().toString());
        // Five digits are refused, and the screen stays on code confirmation.
        confirm_code("12345");
        assertEquals(installer.getString(R.string.digit6), toast());
        assertEquals(ConfirmNumberFragment.class, shown(installer));
    }

    @Test
    public void ages_out_of_range_refused() {
        resume("term_service_fragment", "register_number_fragment", "confirm_number_fragment");
        // 100 is refused like 9, so the upper bound is exclusive.
        for (int years : new int[]{9, 100}) {
            user_info(years);
            assertEquals(AGE_10_100, toast());
        }
        resume("user_info_fragment");
        type(installer, R.id.child_name_input, "Paul");
        // Today (0 years) and exactly five years ago are both refused for a child.
        for (int years : new int[]{0, 5}) {
            pick_date(installer, R.id.child_pick_birthday, years, 0);
            tap(installer, R.id.btn_add_children);
            assertEquals("Date doit etre comprise de 1 jour et 5 ans", toast());
        }
        assertEquals(ChildRegistrationFragment.class, shown(installer));
    }

    @Test
    public void missing_department_or_town_refused() {
        resume("term_service_fragment", "register_number_fragment", "confirm_number_fragment");
        // With no place chosen, the department is the first missing value reported.
        user_info(30);
        assertEquals(installer.getString(R.string.departement_required), toast());
        choose(R.id.client_region, 2);
        choose(R.id.client_department, 1);
        user_info(30);
        assertEquals(installer.getString(R.string.ville_required), toast());
        assertEquals(UserInfoFragment.class, shown(installer));
    }

    @Test
    public void no_connection_sends_nothing() {
        // Robolectric then reports no active network to the app.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        resume("term_service_fragment");
        type(installer, R.id.register_user_phone, "699123456");
        tap(installer, R.id.btn_validate_user);
        // No confirm dialog opens and no client_id is stored, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs("installation").contains("client_id"));
        resume("register_number_fragment", "confirm_number_fragment", "user_info_fragment", "child_registration_fragment");
        tap(installer, R.id.btn_payant);
        // The paid choice is refused with the connection message, and the screen stays put.
        assertEquals(installer.getString(R.string.connexion), toast());
        assertEquals(ChildRegistrationFragment.ChoixAbonnement.class, shown(installer));
    }
}
