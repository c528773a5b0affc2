/*
 * Checks the splash screen. It deletes Child records when it is created, then routes the user when
 * its delay ends, based on the installation preferences: subscription chosen, install date and
 * valid period. splash() first lets 2900 ms pass to prove nothing has started, then 100 more so
 * the three-second route has fired.
 */
package com.gardetro.babycare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.installer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the splash purges children of five years or more, then routes after three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashScreenTest {

    /**
     * Written before splash() builds the screen, so the screen reads these values when it routes.
     */
    private final SharedPreferences installation = RuntimeEnvironment.getApplication()
            .getSharedPreferences("installation", Context.MODE_PRIVATE);

    public static String days_ago(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        // Counts back the given number of days from now and formats the result as the dd/MM/yyyy
        // text the app stores for birthdays and the install date.
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    private FlashScreen splash() {
        FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
        // 2900 + 100 = 3000 ms in total: nothing may start before 2900 ms, and the start must
        // exist by 3000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    @Test
    public void fresh_install_lands_on_the_installer_description() {
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity installer = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(installer.findViewById(R.id.btn_app_description));
    }

    @Test
    public void valid_subscription_opens_home() {
        // An install 30 days ago with a 30-day period is still valid, while 31 days below is
        // expired, so the boundary day counts as valid.
        installation.edit().putBoolean("choix_abonnement", true).putString("install_date", days_ago(30))
                .putInt("valid_period", 30).commit();
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(BienvenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expired_subscription_shows_the_subscription_screen() {
        installation.edit().putBoolean("choix_abonnement", true).putString("install_date", days_ago(31))
                .putInt("valid_period", 30).commit();
        FlashScreen splash = splash();
        // When the subscription has expired, the splash starts nothing and shows the subscription
        // code and payment buttons instead.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(splash.findViewById(R.id.code_abonnement));
        assertNotNull(splash.findViewById(R.id.btn_payant_abonnement));
    }

    @Test
    public void children_of_five_years_or_more_are_deleted() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // 5*365+2 = 1827 days is at least five years whatever leap days fall in between,
                // and 1823 is under five years. The two-day margin keeps each side clear of the
                // boundary.
                realm.createObject(Child.class).setBirthday(days_ago(5 * 365 + 2));
                realm.createObject(Child.class).setBirthday(days_ago(5 * 365 - 2));
            }
        });
        // No looper time passes here, so the purge must happen during creation, not after the
        // delay.
        Robolectric.buildActivity(FlashScreen.class).setup();
        assertEquals(1, realm.where(Child.class).findAll().size());
        assertEquals(days_ago(5 * 365 - 2), realm.where(Child.class).findFirst().getBirthday());
        realm.close();
    }
}
