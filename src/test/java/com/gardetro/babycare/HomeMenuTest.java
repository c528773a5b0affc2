/*
 * Drives the home screen's help and subscription menus. The StandIn rule answers the app's network
 * calls, and StandIn.settle() waits for them after each tap or back press. The help test walks
 * three links and back, checking the fragment in container_nos_service and the toolbar title. The
 * subscription test opens the payment numbers, then marks client 4 paid on the server before
 * activating a code.
 */
package com.gardetro.babycare;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.home.fragment.ContactFragment;
import com.gardetro.babycare.home.fragment.InfoAppFragment;
import com.gardetro.babycare.home.fragment.TermConditionFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11 (help) and the home menu's way into the subscription (job 8).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Rule
    public StandIn stand_in = new StandIn();

    /**
     * JUnit builds a new test instance for each test method, so each test starts on a fresh home
     * screen.
     */
    private final BienvenuActivity home = Robolectric.buildActivity(BienvenuActivity.class).setup().get();

    /** Taps, then waits for the app's calls to the stand-in. */
    private void tap(int id) {
        Screen.tap(home, id);
        // Settling makes the server's replies reach the screen before the next assertion reads it.
        StandIn.settle();
    }

    @Test
    public void help_opens_terms_app_information_and_contact_and_goes_back() {
        shadowOf(home).clickMenuItem(R.id.action_aide);
        StandIn.settle();
        Toolbar toolbar = home.findViewById(R.id.toolbar_bienvenu);
        assertEquals(home.getText(R.string.action_aide), toolbar.getTitle());
        int[] links = {R.id.aide_term_condition, R.id.aide_info_app, R.id.aide_contact};
        Class<?>[] screens = {TermConditionFragment.class, InfoAppFragment.class, ContactFragment.class};
        // links and screens are parallel arrays: link i must show screens[i], visible, and back
        // must return to the AideFragment.
        for (int i = 0; i < links.length; i++) {
            tap(links[i]);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_nos_service);
            assertTrue(screens[i].isInstance(shown) && shown.isVisible());
            home.onBackPressed();
            StandIn.settle();
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_nos_service)
                    instanceof BienvenuActivity.AideFragment);
        }
        home.onBackPressed();
        StandIn.settle();
        // The second back leaves help and restores the app name as the title.
        assertEquals(home.getText(R.string.app_name), toolbar.getTitle());
    }

    @Test
    public void forfait_opens_the_payment_numbers_and_the_activation_code() {
        home.getSharedPreferences("installation", Context.MODE_PRIVATE).edit().putInt("client_id", 4).commit();
        shadowOf(home).clickMenuItem(R.id.action_forfait);
        StandIn.settle();
        tap(R.id.btn_payant_abonnement);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.list_phone_number)).getAdapter().getItemCount());
        home.onBackPressed();
        StandIn.settle();

        tap(R.id.code_abonnement);
        // The server must know client 4 as paid before activation, matching the client_id saved
        // above.
        stand_in.server.mark_paid(4);
        ((TextView) home.findViewById(R.id.activation_code2)).setText("A1B2C3");
        tap(R.id.btn_activate);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BienvenuActivity.class.getName(), next.getComponent().getClassName());
        // A successful activation restarts home and stores a 366-day valid period.
        assertEquals(366, home.getSharedPreferences("installation", Context.MODE_PRIVATE).getInt("valid_period", 0));
    }
}
