/*
 * Application subclass that, on each process start, configures the default Realm database and
 * then, if a connection is reported, may pull the children list from the server. init_db must run
 * first because the sync step calls Realm.getDefaultInstance, which depends on the default
 * configuration set there. The "children_retrived" key in the "babycare" preferences works as a
 * one-shot flag: true clears it, false starts a server retrieval, and an absent key does nothing.
 */
package com.gardetro.babycare;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.utils.BabyCareUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

public class BabyCare extends Application {

    private static final String PENN_TAG = BabyCare.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        init_db();
        SharedPreferences babycare_pref = getSharedPreferences("babycare", Context.MODE_PRIVATE);

        try {
            if (BabyCareUtils.is_connection_available(this)) {

                ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                SharedPreferences client_id_pref = getSharedPreferences("installation", Context.MODE_PRIVATE);
                // Falls back to 0 when no client id has been stored in the "installation"
                // preferences.
                int client_id = client_id_pref.getInt("client_id", 0);
                // Opened here and closed in the finally block below, so the instance is released
                // even when the retrieval throws.
                final Realm realm = Realm.getDefaultInstance();
                try {
                    // Sync children list
                    if (babycare_pref.contains("children_retrived")) {
                        boolean children_retrived = babycare_pref.getBoolean("children_retrived", false);
                        if (children_retrived) {
                            // Removing the true flag means later starts take neither branch until
                            // the key is written again.
                            babycare_pref.edit().remove("children_retrived").apply();
                        } else {
                            BabyCareUtils.retrive_children_list_server(client_id, realm, api, this);
                        }
                    }
                } catch (NullPointerException e) {
                    Log.d(PENN_TAG + "-PENN", ":: " + e.getMessage());
                } finally {
                    realm.close();
                }
            }

        } catch (Exception e) {
            // Any other failure in the start-up sync is printed and swallowed, so the application
            // still finishes starting.
            e.printStackTrace();
        }
    }

    private void init_db() {
        try {
            // Realm initialization
            Realm.init(this);
            RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                    .name("babycare.realm")
                    .schemaVersion(0)
                    .build();
            Realm.setDefaultConfiguration(realmConfig);

            // Opening and at once closing an instance makes Realm create or check the file now, so
            // a RealmMigrationNeededException is raised inside this try instead of at first use.
            Realm.getInstance(realmConfig).close();
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            Log.d(PENN_TAG + "-PENN", ":: " + e.getMessage());
        }
    }

}
