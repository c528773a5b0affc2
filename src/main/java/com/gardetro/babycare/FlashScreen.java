/*
 * Splash activity that first deletes stored children aged five years or more, then waits three
 * seconds and routes the user. When "choix_abonnement" is set, it compares the days elapsed since
 * "install_date" with "valid_period" (default 30). Within that period it opens BienvenuActivity;
 * past it, SubscriptionFragment is shown on this activity. Without that preference it opens the
 * installer's MainActivity. The delayed Runnable is kept in fields so that onDestroy can cancel it
 * if the screen closes before it fires.
 */
package com.gardetro.babycare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.installer.ActivationCodeFragment;
import com.gardetro.babycare.installer.ListPhoneNumberFragment;
import com.gardetro.babycare.installer.MainActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FlashScreen extends AppCompatActivity {

    private static final String PENN_TAG = FlashScreen.class.getSimpleName();
    /**
     * Kept as fields so onDestroy can remove the pending routing callback from this handler.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_1);

        delete_age_more();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (BabyCareUtils.retrieve_installation_pref(FlashScreen.this, "choix_abonnement")) {
                    SharedPreferences installation_pref = getSharedPreferences("installation", Context.MODE_PRIVATE);
                    int validation_period = installation_pref.getInt("valid_period", 30);

                    // Equality still counts as valid: with a period of 30, day 30 opens
                    // BienvenuActivity and day 31 shows the subscription screen.
                    if (validation_period() <= validation_period) {
                        startActivity(new Intent(FlashScreen.this, BienvenuActivity.class));
                        finish();
                    } else {
                        // No finish here, because this activity stays alive as the host of the
                        // subscription fragment.
                        BabyCareUtils.launch_fragment(FlashScreen.this, new SubscriptionFragment());
                    }
                } else {
                    startActivity(new Intent(FlashScreen.this, MainActivity.class));
                    finish();
                }

            }
        };
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Returns the whole days from the stored install date to the current date, both read as
     * dd/MM/yyyy, or 0 when either string fails to parse.
     */
    private int validation_period() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        int validation_days = 0;
        SharedPreferences client_pref = getSharedPreferences("installation", Context.MODE_PRIVATE);
        String install_date = client_pref.getString("install_date", "01/12/9999");

        try {
            Date d2 = sdf.parse(install_date);
            Date d1 = sdf.parse(BabyCareUtils.getCurrentDate());

            long diff = d1.getTime() - d2.getTime();
            // The divisor is 86,400,000 ms per day, and integer division drops the remainder, so
            // 172,800,000 ms gives 2 and 129,600,000 ms (one and a half days) gives 1.
            validation_days = (int) (diff / (1000 * 60 * 60 * 24));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return validation_days;
    }

    /**
     * Deletes each stored Child whose age in days, the second element of BabyCareUtils.age, is at
     * least 5 * 365 = 1825.
     */
    private void delete_age_more() {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<Child> results = realm.where(Child.class).findAll();
        try {
            for (final Child child_item : results) {
                // The record deleted is the first one matching this child's name and birthday.
                final Child item = realm.where(Child.class).equalTo("name", child_item.getName()).and().equalTo("birthday", child_item.getBirthday()).findFirst();
                if (Integer.parseInt(BabyCareUtils.age(child_item.getBirthday())[1]) >= 5 * 365) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            if (item != null) {
                                item.deleteFromRealm();
                            }
                        }
                    });
                }
            }
        } catch (NumberFormatException | NullPointerException e) {
            // An unparsable age ends the whole loop, so children not yet checked are kept until
            // the next start.
            Log.d(PENN_TAG + "-PENN", ":: " + e.getMessage());
        } finally {
            // Closed in finally so the instance opened at the top is released on every path.
            realm.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the routing code from starting an activity or adding a
        // fragment after this activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Shown once the validity period has passed. It offers either entering an activation code or
     * choosing from the payment number list.
     */
    public static class SubscriptionFragment extends Fragment {

        @Override
        public @Nullable
        View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_abonnement, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            // Looked up through the host activity, whose view hierarchy already contains this
            // fragment's inflated layout when onActivityCreated runs.
            Button code_abonnement = (Button) activity.findViewById(R.id.code_abonnement);
            Button btn_payant_abonnement = (Button) activity.findViewById(R.id.btn_payant_abonnement);

            code_abonnement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyCareUtils.launch_fragment(activity, new ActivationCodeFragment());
                }
            });

            btn_payant_abonnement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the tap does nothing, so the payment number list only
                    // opens when online.
                    if (BabyCareUtils.is_connection_available(getContext())) {
                        BabyCareUtils.launch_fragment(activity, new ListPhoneNumberFragment());
                    }
                }
            });
        }
    }
}
