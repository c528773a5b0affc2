/*
 * Robolectric tests drive the hospital, pharmacy and doctor-contact screens against the local
 * ApiStandIn server, which the StandIn rule starts before each test and stops after it. Helpers
 * open the screens through the home and geolocation screens and choose spinner positions one level
 * at a time, settling after each choice so that every dependent list has arrived before the next
 * choice. They then tap next and read rows of the RecyclerView that appears. The tests cover
 * listed rows, dial and SMS intents, lists reopened from cache with the server stopped, empty
 * answers and failures that show the refresh button, and the toast count when calls fail or
 * screens close.
 */
package com.gardetro.babycare;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardetro.babycare.contact_medecin.ContactMedecinActivity;
import com.gardetro.babycare.geolocation.HospitalActivity;
import com.gardetro.babycare.geolocation.PharmacieActivity;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.home.activity.GeolocationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import standin.ApiStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22, 23 and 24: hospitals and pharmacies chosen by place, doctors to call or text; the
 * cached lists, the empty answer and a failed call.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalPharmacyDoctorTest {

    /**
     * Tests may stop this rule's server or replace it, and after() stops whichever server the
     * field holds when the test ends.
     */
    @Rule
    public StandIn stand_in = new StandIn();

    /**
     * peekNextStartedActivity leaves the intent queued, so Screen.next can build the activity from
     * that same intent. The settle then lets the calls the new screen makes on creation finish
     * before the caller looks at it.
     */
    private static <T extends Activity> T open(Activity from, int view_id, Class<T> cls) {
        from.findViewById(view_id).performClick();
        assertEquals(cls.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        T screen = Screen.next(from, cls);
        StandIn.settle();
        return screen;
    }

    /**
     * Hospitals and pharmacies are two hops from home: first the geolocation screen, then one of
     * its cards.
     */
    private static <T extends Activity> T from_home(int card_id, Class<T> cls) {
        Activity home = Robolectric.buildActivity(BienvenuActivity.class).setup().get();
        return open(open(home, R.id.btn_geolocation, GeolocationActivity.class), card_id, cls);
    }

    /**
     * Chooses in each spinner in turn. Robolectric's setSelection(int) also calls the listener
     * itself; the two-argument form notifies once, as a phone does.
     */
    private static void choose(Activity screen, int... spinners_then_positions) {
        // The array holds all spinner ids first and then all positions, so half its length is the
        // number of spinners. For example, choose_town passes 3 ids and 3 positions, so n is 3 and
        // spinner i takes the value at index 3 + i.
        int n = spinners_then_positions.length / 2;
        for (int i = 0; i < n; i++) {
            ((Spinner) screen.findViewById(spinners_then_positions[i])).setSelection(spinners_then_positions[n + i], false);
            // Settling here lets the list that this choice loads reach the next spinner before
            // that spinner is set.
            StandIn.settle();
        }
    }

    /**
     * Five spinners, from region down to health area; the health area is always position 1.
     */
    private static void choose_health_area(HospitalActivity screen, int region, int department, int arrondissement, int district) {
        choose(screen, R.id.region_hospital, R.id.department_hospital, R.id.arrondissement_hospital, R.id.district_hospital,
                R.id.aide_area_hospital, region, department, arrondissement, district, 1);
    }

    private static void choose_town(PharmacieActivity screen, int region, int department, int town) {
        choose(screen, R.id.region_pharmacie, R.id.department_pharmacie, R.id.pharmacy_town, region, department, town);
    }

    /**
     * The assertion makes a test fail on a hidden or disabled button instead of clicking a view
     * the user could not reach. Screen.tap runs the looper, and settle then waits for any call the
     * click starts.
     */
    private static void tap(Activity screen, int id) {
        View button = screen.findViewById(id);
        assertTrue(button.isShown() && button.isEnabled());
        Screen.tap(screen, id);
        StandIn.settle();
    }

    /**
     * The looper is run first so that adapter changes are laid out before rows are read. The
     * pharmacy screen uses the same list_hospital id.
     */
    private static RecyclerView list(Activity screen) {
        shadowOf(getMainLooper()).idle();
        return screen.findViewById(R.id.list_hospital);
    }

    /**
     * getChildAt returns a laid-out child, so row counts among the rows currently bound.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Both conditions are required: the list is gone and the refresh button shows. The pharmacy
     * screen also uses the btn_refresh_hospital id.
     */
    private static boolean shows_refresh(Activity screen) {
        return list(screen).getVisibility() == View.GONE && screen.findViewById(R.id.btn_refresh_hospital).isShown();
    }

    @Test
    public void hospitals_of_the_chosen_health_area() {
        HospitalActivity screen = from_home(R.id.card_hospital, HospitalActivity.class);
        // Centre, Mfoundi, Yaoundé 1er, Yaoundé 1er Nord: its health area has two hospitals.
        choose_health_area(screen, 2, 1, 1, 1);
        // Confirms that position 1 of the last spinner really is the expected health area before
        // next is tapped.
        assertEquals("Yaoundé 1er Nord", ((Spinner) screen.findViewById(R.id.aide_area_hospital)).getSelectedItem().toString());
        tap(screen, R.id.btn_suivant_hospital);
        RecyclerView list = list(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Hôpital de district de Yaoundé 1er", text(list, 0, R.id.hospital_name));
        assertEquals("Hôpital de district", text(list, 0, R.id.hospital_type));
        assertEquals("Public", text(list, 0, R.id.hospital_status));
    }

    @Test
    public void pharmacies_of_the_chosen_town() {
        PharmacieActivity screen = from_home(R.id.card_pharmacie, PharmacieActivity.class);
        // This town has exactly one pharmacy, checked with both of its numbers.
        choose_town(screen, 2, 1, 2);
        tap(screen, R.id.pharmacy_btn_next);
        RecyclerView list = list(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pharmacie du Marché de Yaoundé 3e", text(list, 0, R.id.pharmacy_name));
        assertEquals("Marché central, Yaoundé 3e", text(list, 0, R.id.pharmacy_location));
        assertEquals("699000113", text(list, 0, R.id.pharmacy_tel1));
        assertEquals("699000114", text(list, 0, R.id.pharmacy_tel2));
    }

    @Test
    public void doctors_to_dial_or_text() {
        // The doctor list opens straight from home, not through the geolocation screen.
        Activity home = Robolectric.buildActivity(BienvenuActivity.class).setup().get();
        ContactMedecinActivity screen = open(home, R.id.btn_contact_medecin, ContactMedecinActivity.class);
        // open has already settled the calls; this idle lets the adapter lay out its rows.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.list_medecin);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Marie Ngono", text(list, 0, R.id.name_doctor_contact_medecin));
        list.getChildAt(0).findViewById(R.id.image_btn_contact_medecin_tel).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees the SMS
        // intent rather than the dial intent again.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:699000001", dial.getDataString());
        list.getChildAt(0).findViewById(R.id.image_btn_contact_medecin_sms).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:699000001", sms.getDataString());
    }

    @Test
    public void cached_lists_open_with_no_network_call() {
        // Built directly, with no history: settle lets their startup calls end, and both
        // load-cache buttons stay hidden because nothing is cached yet.
        HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        PharmacieActivity pharmacy = Robolectric.buildActivity(PharmacieActivity.class).setup().get();
        StandIn.settle();
        assertFalse(hospital.findViewById(R.id.load_cache_list_hospital).isShown());
        assertFalse(pharmacy.findViewById(R.id.pharmacy_load_cache_list).isShown());
        // This first pass fetches both lists from the server, and the screens keep them for later.
        choose_health_area(hospital, 2, 1, 1, 1);
        tap(hospital, R.id.btn_suivant_hospital);
        choose_town(pharmacy, 2, 1, 2);
        tap(pharmacy, R.id.pharmacy_btn_next);

        // Fresh screens are opened and the server is stopped, so the rows can only come from what
        // was kept. The null toast shows that no call failed.
        hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        pharmacy = Robolectric.buildActivity(PharmacieActivity.class).setup().get();
        StandIn.settle();
        stand_in.server.stop();
        tap(hospital, R.id.load_cache_list_hospital);
        tap(pharmacy, R.id.pharmacy_load_cache_list);
        assertEquals("Hôpital de district de Yaoundé 1er", text(list(hospital), 0, R.id.hospital_name));
        assertEquals("Public", text(list(hospital), 0, R.id.hospital_status));
        assertEquals("Pharmacie du Marché de Yaoundé 3e", text(list(pharmacy), 0, R.id.pharmacy_name));
        assertEquals("699000114", text(list(pharmacy), 0, R.id.pharmacy_tel2));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void empty_answer_shows_refresh_which_loads_again() {
        // A higher choice puts the lower list back on its hint, which turns next off again. The
        // health area Yaoundé 1er Sud Centre and the town Yaoundé 2e have no hospital or pharmacy.
        HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        choose_health_area(hospital, 2, 1, 1, 1);
        // Position 2 of district replaces the district chosen by choose_health_area, which resets
        // the health-area spinner and disables next.
        choose(hospital, R.id.district_hospital, 2);
        assertFalse(hospital.findViewById(R.id.btn_suivant_hospital).isEnabled());
        choose(hospital, R.id.aide_area_hospital, 3);
        tap(hospital, R.id.btn_suivant_hospital);
        assertTrue(shows_refresh(hospital));
        // performClick is used instead of tap so the dialog can be checked while the reload is
        // still running. After settle it is gone, and the answer is empty again.
        hospital.findViewById(R.id.btn_refresh_hospital).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows_refresh(hospital));

        PharmacieActivity pharmacy = Robolectric.buildActivity(PharmacieActivity.class).setup().get();
        choose_town(pharmacy, 2, 1, 2);
        // Changing the department disables next, so all three levels are chosen again with a
        // different town.
        choose(pharmacy, R.id.department_pharmacie, 2);
        assertFalse(pharmacy.findViewById(R.id.pharmacy_btn_next).isEnabled());
        choose_town(pharmacy, 2, 1, 3);
        tap(pharmacy, R.id.pharmacy_btn_next);
        assertTrue(shows_refresh(pharmacy));
    }

    /** Chooses first then second, the reply to the first coming only after the second choice. */
    private static void choose_quickly(Activity screen, int spinner_id, int first, int second) throws InterruptedException {
        Spinner spinner = screen.findViewById(spinner_id);
        // The idle sends the request for the first choice before the second selection starts its
        // own.
        spinner.setSelection(first, false);
        shadowOf(getMainLooper()).idle();
        spinner.setSelection(second, false);
        // answered returns only once both calls have ended, so both replies are queued and handled
        // in order by settle. The older reply is handled last.
        StandIn.answered();
        StandIn.settle();
    }

    @Test
    public void a_second_choice_before_the_first_reply_lists_only_its_own() throws Exception {
        HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        choose(hospital, R.id.region_hospital, R.id.department_hospital, 2, 1);
        // Yaoundé 1er (two districts), then Yaoundé 3e (one).
        choose_quickly(hospital, R.id.arrondissement_hospital, 1, 2);
        // 2 means the hint plus the one district of the second choice, so the reply to the first
        // choice did not fill the list.
        assertEquals(2, ((Spinner) hospital.findViewById(R.id.district_hospital)).getCount());
        // Yaoundé 1er Nord (one health area), then Yaoundé 1er Sud (three).
        choose(hospital, R.id.arrondissement_hospital, 1);
        choose_quickly(hospital, R.id.district_hospital, 1, 2);
        // 4 is the hint plus the three health areas of the second district.
        assertEquals(4, ((Spinner) hospital.findViewById(R.id.aide_area_hospital)).getCount());
    }

    @Test
    public void failed_call_shows_refresh_which_loads_again() throws Exception {
        HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        PharmacieActivity pharmacy = Robolectric.buildActivity(PharmacieActivity.class).setup().get();
        choose_health_area(hospital, 2, 1, 1, 1);
        choose_town(pharmacy, 2, 1, 2);
        // Both screens already hold complete choices, so the taps below send their requests to a
        // stopped server.
        stand_in.server.stop();
        tap(hospital, R.id.btn_suivant_hospital);
        assertTrue(shows_refresh(hospital));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One toast for the hospital failure; the pharmacy failure brings the count to 2.
        assertEquals(1, ShadowToast.shownToastCount());
        tap(pharmacy, R.id.pharmacy_btn_next);
        assertTrue(shows_refresh(pharmacy));
        assertEquals(2, ShadowToast.shownToastCount());
        ContactMedecinActivity doctors = Robolectric.buildActivity(ContactMedecinActivity.class).setup().get();
        StandIn.settle();
        assertEquals(doctors.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        // The doctor screen also fails on creation, shows the message and hides its progress bar.
        assertFalse(doctors.findViewById(R.id.contact_medecin_progress_bar).isShown());

        // A new server is started on the port of the URL in babycare.api.url, so the app's client
        // reaches it again. It is stored in the rule so that after() stops it.
        stand_in.server = ApiStandIn.start(URI.create(System.getProperty("babycare.api.url")).getPort());
        tap(hospital, R.id.btn_refresh_hospital);
        assertEquals("Hôpital de district de Yaoundé 1er", text(list(hospital), 0, R.id.hospital_name));
        tap(pharmacy, R.id.btn_refresh_hospital);
        assertEquals("Pharmacie du Marché de Yaoundé 3e", text(list(pharmacy), 0, R.id.pharmacy_name));
    }

    @Test
    public void error_status_and_a_failure_once_left_show_the_message() {
        ActivityController<HospitalActivity> hospital = Robolectric.buildActivity(HospitalActivity.class).setup();
        ActivityController<PharmacieActivity> pharmacy = Robolectric.buildActivity(PharmacieActivity.class).setup();
        choose_health_area(hospital.get(), 2, 1, 1, 1);
        choose_town(pharmacy.get(), 2, 1, 2);
        // Both named calls are set to fail before next is tapped.
        stand_in.server.fail("gethospital");
        stand_in.server.fail("getpharmacy");
        // The dialog is closed after an error answer, and the refresh button appears as it does
        // for a lost connection.
        tap(hospital.get(), R.id.btn_suivant_hospital);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows_refresh(hospital.get()));
        tap(pharmacy.get(), R.id.pharmacy_btn_next);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows_refresh(pharmacy.get()));
        assertEquals(2, ShadowToast.shownToastCount());

        // The screens are closed while a retry waits for a server that is gone.
        stand_in.server.stop();
        // performClick without settle, so the retries are still running when the screens are
        // destroyed.
        hospital.get().findViewById(R.id.btn_refresh_hospital).performClick();
        pharmacy.get().findViewById(R.id.btn_refresh_hospital).performClick();
        hospital.pause().stop().destroy();
        pharmacy.pause().stop().destroy();
        StandIn.settle();
        // Two more toasts after the destroy, one per screen, show that each failure still shows
        // the message once the screen is closed.
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
