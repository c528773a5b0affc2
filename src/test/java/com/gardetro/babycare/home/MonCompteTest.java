/*
 * Tests the account page of the home screen in Robolectric. Before each test the activation
 * request returns a user id, which becomes both the primary key of a User written to the default
 * Realm and the client_id in the installation preferences; the home activity then opens the
 * account page from its menu. StandIn.settle runs after each action and before its outcome is
 * checked. One test reads the profile, edits and saves it, then follows the user_change flag in
 * the babycare preferences; the other walks the save's rejections one field at a time and checks
 * that nothing was written.
 */
package com.gardetro.babycare.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.StandIn;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.db.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import io.realm.Realm;

import static com.gardetro.babycare.Screen.pick_date;
import static com.gardetro.babycare.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: my account from the home menu shows the saved profile, edits it and saves it; the
 * rules of the save.
 */
@RunWith(RobolectricTestRunner.class)
public class MonCompteTest {

    @Rule
    public StandIn stand_in = new StandIn();

    /**
     * Held open from setup to close so the test can read the User after the page saves it.
     */
    private Realm realm;
    private BienvenuActivity home;
    private SharedPreferences babycare;

    @Before
    public void open_my_account() throws Exception {
        // The installer registered the phone and saved the profile under the client id.
        final int id = Integer.parseInt(ApiClient.getClient().create(ApiInterface.class)
                .request_activation_code("API_KEY_PLACEHOLDER", "699112233", 237).execute().body().getUser());
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                User user = realm.createObject(User.class, id);
                user.setPhone("699112233");
                user.setFname("Alice");
                user.setLname("Mbarga");
                user.setBirthday("07/03/1990");
                user.setGender("Masculin");
                user.setRegion("Centre");
                user.setDepartment("Mfoundi");
                user.setTown("Yaoundé 3e");
            }
        });
        // commit writes synchronously, so the id is stored before the home activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("installation", Context.MODE_PRIVATE).edit()
                .putInt("client_id", id).commit();
        home = Robolectric.buildActivity(BienvenuActivity.class).setup().get();
        babycare = home.getSharedPreferences("babycare", Context.MODE_PRIVATE);
        // The account page is opened through the same menu item a user taps.
        shadowOf(home).clickMenuItem(R.id.action_mon_compte);
        StandIn.settle();
    }

    @After
    public void close() {
        realm.close();
    }

    private Spinner spinner(int id) {
        return home.findViewById(id);
    }

    /**
     * Settling after each choice lets dependent spinners refill before the next one is set: region
     * 5 leaves 3 departments to choose from.
     */
    private void choose(int id, int position) {
        spinner(id).setSelection(position);
        StandIn.settle();
    }

    /** Picks the birthday in the date picker, the given number of days before today. */
    private String pick_birthday(int days) {
        pick_date(home, R.id.myaccount_birthday, 0, days);
        StandIn.settle();
        // Recomputes the picked day to give the text the page is expected to store: day and month
        // without leading zeros, the month from Calendar's zero-based MONTH plus 1, so 5 March
        // 2000 gives 5/3/2000.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }

    private void save() {
        // Clearing toasts first means getTextOfLatestToast reports only what this save showed.
        ShadowToast.reset();
        home.findViewById(R.id.btn_modify_user_info).performClick();
        StandIn.settle();
    }

    @Test
    public void shows_edits_and_saves_the_profile_which_the_next_home_sends() {
        assertEquals("699112233", text(home, R.id.myaccount_number));
        assertEquals("Alice", text(home, R.id.myaccount_user_fname));
        assertEquals("Mbarga", text(home, R.id.myaccount_user_lname));
        assertEquals("07/03/1990", text(home, R.id.myaccount_birthday));
        assertEquals("Masculin", spinner(R.id.myaccount_gender).getSelectedItem());
        assertEquals("Centre", spinner(R.id.myaccount_region).getSelectedItem());
        assertEquals("Mfoundi", spinner(R.id.myaccount_department).getSelectedItem());
        assertEquals("Yaoundé 3e", spinner(R.id.myaccount_town).getSelectedItem());
        // Fields stay disabled until the edit menu item is chosen.
        assertFalse(home.findViewById(R.id.myaccount_user_lname).isEnabled());

        shadowOf(home).clickMenuItem(R.id.action_edit);
        StandIn.settle();
        assertTrue(home.findViewById(R.id.myaccount_user_lname).isEnabled());
        ((TextView) home.findViewById(R.id.myaccount_user_lname)).setText("Ngo Mbarga");
        // 30 * 365 = 10950 days back, inside the 10 to 100 year range the save accepts.
        String birthday = pick_birthday(30 * 365);
        // Positions map to the values in the final check: gender 0 is Feminin, region 5 Littoral,
        // department 1 Wouri and town 2 Douala 5e.
        choose(R.id.myaccount_gender, 0);
        choose(R.id.myaccount_region, 5);
        assertEquals(3, spinner(R.id.myaccount_department).getCount());
        choose(R.id.myaccount_department, 1);
        choose(R.id.myaccount_town, 2);
        save();

        assertEquals("Successfully!", ShadowToast.getTextOfLatestToast());
        User user = realm.where(User.class).findFirst();
        assertEquals("Alice Ngo Mbarga " + birthday + " Feminin Littoral Wouri Douala 5e", user.getFname() + " "
                + user.getLname() + " " + user.getBirthday() + " " + user.getGender() + " " + user.getRegion() + " "
                + user.getDepartment() + " " + user.getTown());
        // A successful save raises user_change in the babycare preferences.
        assertTrue(babycare.getBoolean("user_change", false));

        Robolectric.buildActivity(BienvenuActivity.class).setup();
        StandIn.settle();
        // A new home clears the flag; the default of true makes this check fail if the key were
        // removed instead of set to false.
        assertFalse(babycare.getBoolean("user_change", true));
    }

    @Test
    public void short_names_ages_outside_10_to_100_years_and_hint_places_are_not_saved() {
        shadowOf(home).clickMenuItem(R.id.action_edit);
        StandIn.settle();
        TextView first_name = home.findViewById(R.id.myaccount_user_fname);
        TextView last_name = home.findViewById(R.id.myaccount_user_lname);
        // Each save below fixes the previous problem and expects the next one, so the checks are
        // met in this order: first name, last name, birthday, department, town.
        first_name.setText("");
        save();
        assertEquals("Champ requis", ((TextInputLayout) home.findViewById(R.id.layout_myaccount_first_name)).getError());
        first_name.setText("Bea");
        // A one-letter last name is refused with the digitg2 text.
        last_name.setText("M");
        save();
        assertEquals(home.getText(R.string.digitg2), ((TextInputLayout) home.findViewById(R.id.layout_myaccount_last_name)).getError());
        last_name.setText("Mbarga");
        // One day either side of 10 * 365 = 3650 and 100 * 365 = 36500 days; both get the same
        // range message.
        for (int days : new int[]{3649, 36501}) {
            pick_birthday(days);
            save();
            assertEquals("Date doit etre comprise de 10 ans et 100 ans", ShadowToast.getTextOfLatestToast());
        }
        pick_birthday(30 * 365);
        save();
        assertEquals("Departement is required", ShadowToast.getTextOfLatestToast());
        choose(R.id.myaccount_region, 5);
        choose(R.id.myaccount_department, 1);
        save();
        assertEquals("Town is required", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached Realm: the first name is still the one set up, not
        // Bea, and user_change was never raised.
        assertEquals("Alice", realm.where(User.class).findFirst().getFname());
        assertFalse(babycare.getBoolean("user_change", false));
    }
}
