/*
 * Checks in Robolectric that the bottom bar starts the four services. ITEMS and SERVICES are
 * parallel, so index i pairs a menu id with the activity it must open, and assert_opens selects an
 * item and reads the intent the screen started. The first test tries all four items on the
 * assistance screen reached from home; the second builds fifteen screens, each paired with its bar
 * id, and tries one item per screen.
 */
package com.gardetro.babycare.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.StandIn;
import com.gardetro.babycare.assistance.BrulureActivity;
import com.gardetro.babycare.assistance.DiarrheaVomissementActivity;
import com.gardetro.babycare.assistance.symptom_observer.SymptomObserveActivity;
import com.gardetro.babycare.assistance.toux.Toux3m5yConseilActivity;
import com.gardetro.babycare.assistance.toux.TouxActivity;
import com.gardetro.babycare.conseils.AlimentationActivity;
import com.gardetro.babycare.conseils.BoitePharmacieActivity;
import com.gardetro.babycare.conseils.HygieneActivity;
import com.gardetro.babycare.conseils.RendezVousActivity;
import com.gardetro.babycare.conseils.VaccinationActivity;
import com.gardetro.babycare.contact_medecin.ContactMedecinActivity;
import com.gardetro.babycare.geolocation.HospitalActivity;
import com.gardetro.babycare.geolocation.PharmacieActivity;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.home.activity.AssistanceActivity;
import com.gardetro.babycare.home.activity.ConseilActivity;
import com.gardetro.babycare.home.activity.GeolocationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.gardetro.babycare.Screen.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: the bottom navigation bar opens the four services, and every screen with the bar wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomNavigationTest {

    @Rule
    public StandIn stand_in = new StandIn();

    private static final int[] ITEMS = {R.id.nav_btn_assistance, R.id.nav_btn_conseil, R.id.nav_btn_geolocation,
            R.id.nav_btn_contact_medecin};
    private static final Class<?>[] SERVICES = {AssistanceActivity.class, ConseilActivity.class,
            GeolocationActivity.class, ContactMedecinActivity.class};

    private static void assert_opens(Activity screen, int bar, int item) {
        ((BottomNavigationView) screen.findViewById(bar)).setSelectedItemId(ITEMS[item]);
        // getNextStartedActivity takes the intent off the queue, so the next call sees the next
        // start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The message is the screen's class name, so a failure says which screen opened the wrong
        // service.
        assertEquals(screen.getClass().getSimpleName(), SERVICES[item].getName(), next.getComponent().getClassName());
        // Exact equality: any flag besides FLAG_ACTIVITY_CLEAR_TOP fails.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void each_item_opens_its_service() {
        BienvenuActivity home = Robolectric.buildActivity(BienvenuActivity.class).setup().get();
        // The assistance screen is reached as a user does, from the home button.
        home.findViewById(R.id.btn_assistance).performClick();
        Activity assistance = next(home, AssistanceActivity.class);
        for (int item = 0; item < ITEMS.length; item++) {
            assert_opens(assistance, R.id.nav_assistance, item);
        }
    }

    @Test
    public void every_screen_with_the_bar_wires_it() {
        Class<?>[] screens = {ConseilActivity.class, GeolocationActivity.class, ContactMedecinActivity.class,
                AlimentationActivity.class, HygieneActivity.class, BoitePharmacieActivity.class, VaccinationActivity.class,
                RendezVousActivity.class, HospitalActivity.class, PharmacieActivity.class, SymptomObserveActivity.class,
                DiarrheaVomissementActivity.class, TouxActivity.class, Toux3m5yConseilActivity.class, BrulureActivity.class};
        // Bar ids in the same order as screens; bars[i] belongs to screens[i].
        int[] bars = {R.id.nav_conseil, R.id.nav_geolocation, R.id.nav_contact_medecin, R.id.nav_alimentation,
                R.id.nav_hygiene, R.id.nav_boite_pharmacie, R.id.nav_vaccination, R.id.nav_rendez_vous, R.id.nav_hospital,
                R.id.nav_pharmacie, R.id.nav_symptom_observer, R.id.nav_diarrhea_vomissement, R.id.nav_toux,
                R.id.nav_toux_3m5y, R.id.nav_brulure};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            // i % 4 spreads the items: screen 5, BoitePharmacieActivity, tries item 1, the advice
            // menu, and each item is tried on at least three of the fifteen screens.
            assert_opens(screen, bars[i], i % ITEMS.length);
        }
    }
}
