/*
 * Tests for the three ways to subscribe: the free month from the installer, a payment reference
 * from the home menu, and a code typed on the splash screen after the period has run out. Each
 * path is first refused by the server while client 1 is unpaid, then accepted once mark_paid(1) is
 * called. refused_then_accepted shares the checks: a refusal toast and no new activity, then the
 * home screen opening, the granted number of days, and today's install date in the "installation"
 * prefs.
 */
package com.gardetro.babycare;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.installer.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.gardetro.babycare.Screen.prefs;
import static com.gardetro.babycare.Screen.tap;
import static com.gardetro.babycare.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: free month, paid subscription and subscription code, refused by the unpaid stand-in and
 * accepted once the client is marked paid; reached from the installer, the home menu and the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Rule
    public StandIn stand_in = new StandIn();

    {
        // An instance initializer, so it runs before each test. It writes client 1 into the prefs,
        // the same id that mark_paid marks.
        prefs("installation").edit().putInt("client_id", 1).commit();
    }

    /** Taps the button, and once the client is paid taps it again: the home screen opens for that many days. */
    private void refused_then_accepted(Activity activity, int button, String refusal, int days) {
        tap(activity, button);
        StandIn.settle();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null here because the refused tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        stand_in.server.mark_paid(1);
        tap(activity, button);
        StandIn.settle();
        assertEquals(BienvenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(days, prefs("installation").getInt("valid_period", 0));
        // install_date must match FlashScreenTest.days_ago(0), so it is reset to today on
        // acceptance.
        assertEquals(FlashScreenTest.days_ago(0), prefs("installation").getString("install_date", null));
    }

    @Test
    public void free_month_from_the_installer() {
        // All five earlier steps are saved, so the installer resumes at the subscription choice.
        for (String step : new String[]{"term_service_fragment", "register_number_fragment", "confirm_number_fragment",
                "user_info_fragment", "child_registration_fragment"}) {
            prefs("installation").edit().putBoolean(step, true).commit();
        }
        MainActivity installer = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(installer, R.id.btn_app_description);
        refused_then_accepted(installer, R.id.btn_guituit, installer.getString(R.string.something_wrong), 30);
    }

    @Test
    public void paid_from_the_home_menu_with_a_payment_reference() {
        BienvenuActivity home = Robolectric.buildActivity(BienvenuActivity.class).setup().get();
        // The menu item opens the subscription view; the idle lets it show before the paid button
        // is tapped.
        shadowOf(home).clickMenuItem(R.id.action_forfait);
        shadowOf(getMainLooper()).idle();
        tap(home, R.id.btn_payant_abonnement);
        StandIn.settle();
        RecyclerView numbers = home.findViewById(R.id.list_phone_number);
        assertEquals(3, numbers.getAdapter().getItemCount());
        assertEquals("670000001", ((TextView) numbers.getChildAt(0).findViewById(R.id.tel_num)).getText().toString());
        numbers.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        type(home, R.id.activation_reference, "MP1234");
        // The short reference is refused locally with the payment-info toast, without reaching the
        // server.
        tap(home, R.id.btn_activate_reference);
        assertEquals(home.getString(R.string.info_mtn_orange), ShadowToast.getTextOfLatestToast());
        type(home, R.id.activation_reference, "MP2401151234");
        refused_then_accepted(home, R.id.btn_activate_reference, home.getString(R.string.invalid_code), 366);
    }

    @Test
    public void code_from_an_expired_splash() {
        // Installed 31 days ago with 30 days valid, so the splash finds the subscription expired.
        prefs("installation").edit().putBoolean("choix_abonnement", true).putString("install_date", FlashScreenTest.days_ago(31))
                .putInt("valid_period", 30).commit();
        FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
        // Advances the clock 3 seconds so the splash's delayed step can run and offer the code
        // button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(splash, R.id.code_abonnement);
        type(splash, R.id.activation_code2, "12345");
        tap(splash, R.id.btn_activate);
        // Five digits are refused locally; six go to the server.
        assertEquals(splash.getString(R.string.digit6), ShadowToast.getTextOfLatestToast());
        type(splash, R.id.activation_code2, "123456");
        refused_then_accepted(splash, R.id.btn_activate, splash.getString(R.string.invalid_code), 366);
    }
}
