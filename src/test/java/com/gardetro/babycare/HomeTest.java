/*
 * Covers start-up sync against the server held by the StandIn rule. It checks a children restore
 * retried when Application.onCreate runs again, the home screen sending profile and child edits
 * flagged as pending, and neither happening without a network. client() must run first in each
 * test. It registers a client through the API interface, saves its id, sets the flags in the
 * "babycare" preferences, and fills the api field the tests reuse to read the server back. Local
 * data goes into Realm as dd/MM/yyyy, and the server copy is checked as yyyy/MM/dd.
 */
package com.gardetro.babycare;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Children;
import com.gardetro.babycare.api.model.ClientCodeVerification;
import com.gardetro.babycare.contact_medecin.ContactMedecinActivity;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.db.User;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.home.activity.AssistanceActivity;
import com.gardetro.babycare.home.activity.ConseilActivity;
import com.gardetro.babycare.home.activity.GeolocationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import io.realm.Realm;

import static com.gardetro.babycare.Screen.prefs;
import static com.gardetro.babycare.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, the children restore retried at start, and job 9, the home screen's sync and services.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public StandIn stand_in = new StandIn();

    /**
     * Set by client() and null until then.
     */
    private ApiInterface api;

    /** A client registered on the server with its id saved, and the changes pending as flagged. */
    private int client(boolean children_retrived, boolean changed) throws IOException {
        api = ApiClient.getClient().create(ApiInterface.class);
        // The server returns the new user id as text in the body. It is parsed here into the int
        // used for every later call and saved as client_id.
        int id = Integer.parseInt(api.request_activation_code("key", "677000111", 237).execute().body().getUser());
        prefs("installation").edit().putInt("client_id", id).commit();
        // children_retrived false makes start-up try the restore. user_change and child_change
        // true mark local edits as not yet sent.
        prefs("babycare").edit().putBoolean("children_retrived", children_retrived).putBoolean("user_change", changed)
                .putBoolean("child_change", changed).commit();
        return id;
    }

    private void local_profile_and_child(final int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The User takes the client id as its primary key, which ties this profile to the
                // registered client.
                User user = realm.createObject(User.class, id);
                user.setFname("Marie");
                user.setLname("Ngo");
                user.setBirthday("21/05/1990");
                user.setGender("Feminin");
                user.setTown("Bali");
                Child child = realm.createObject(Child.class);
                child.setName("Paul");
                child.setGender("Masculin");
                // Local birthdays are day/month/year, and the home test expects the server copy
                // reordered to year/month/day.
                child.setBirthday("15/01/2023");
            }
        });
        realm.close();
    }

    @Test
    public void failed_children_restore_retried_at_next_start() throws Exception {
        int id = client(false, false);
        // The child exists only on the server, with its birthday sent as separate year, month and
        // day parts.
        api.send_child_info_server("key", id, "Paul", "Masculin", "2023", "01", "15").execute();
        // Calling onCreate again reruns the app's start-up, which finds children_retrived false
        // and restores.
        RuntimeEnvironment.getApplication().onCreate();
        StandIn.settle();
        Realm realm = Realm.getDefaultInstance();
        Child child = realm.where(Child.class).findFirst();
        // The parts come back joined as day/month/year, the local format, and the flag turns true.
        assertEquals("Paul Masculin 15/01/2023", child.getName() + " " + child.getGender() + " " + child.getBirthday());
        realm.close();
        assertTrue(prefs("babycare").getBoolean("children_retrived", false));
    }

    @Test
    public void home_sends_pending_edits_and_opens_the_four_services() throws Exception {
        int id = client(true, true);
        local_profile_and_child(id);
        // Building home sends the pending profile and child. Settling waits for those calls, so
        // both flags are cleared.
        BienvenuActivity home = Robolectric.buildActivity(BienvenuActivity.class).setup().get();
        StandIn.settle();
        assertFalse(prefs("babycare").getBoolean("user_change", true));
        assertFalse(prefs("babycare").getBoolean("child_change", true));
        Children child = api.retrieve_children_server("key", id).execute().body().get(0);
        assertEquals("Paul Masculin 2023/01/15", child.getName() + " " + child.getGender() + " " + child.getBirthday());
        // activate_client, called with the server's own code for this id, returns the stored
        // profile, which lets the test read it back.
        ClientCodeVerification user = api.activate_client("key", stand_in.server.activation_code(id), id).execute().body();
        assertEquals("Marie Ngo 1990/05/21 Bali", user.getFirstname() + " " + user.getLastname() + " " + user.getBirthDay()
                + " " + user.getTown());
        int[] buttons = {R.id.btn_assistance, R.id.btn_conseils, R.id.btn_geolocation, R.id.btn_contact_medecin};
        Class<?>[] services = {AssistanceActivity.class, ConseilActivity.class, GeolocationActivity.class, ContactMedecinActivity.class};
        // buttons and services are parallel arrays. Each tap's started intent is removed when
        // read, so the next iteration sees only its own.
        for (int i = 0; i < 4; i++) {
            tap(home, buttons[i]);
            assertEquals(services[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void no_connection_neither_restores_nor_sends() throws Exception {
        int id = client(false, true);
        api.send_child_info_server("key", id, "Paul", "Masculin", "2023", "01", "15").execute();
        local_profile_and_child(id);
        // A null active network makes the app see no connection before both start-up and home run.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(BienvenuActivity.class).setup();
        StandIn.settle();
        // The flags stay as set and Realm still holds only the local child, so the server's child
        // was not restored.
        assertFalse(prefs("babycare").getBoolean("children_retrived", true));
        assertTrue(prefs("babycare").getBoolean("user_change", false));
        assertTrue(prefs("babycare").getBoolean("child_change", false));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(Child.class).findAll().size());
        realm.close();
    }
}
