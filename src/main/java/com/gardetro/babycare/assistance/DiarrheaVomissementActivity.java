/*
 * Runs the first steps of a diarrhea and vomiting questionnaire. Each answer is written to the
 * private SharedPreferences file diarrhea_vomissement, and the next question fragment is launched
 * into container_diarrhea_vomissement. A yes to diarrhea leads to DepuisQuandDFragment, then
 * EpisodeDiarrheaFragment, then VomissementFragment, while a no goes straight to
 * VomissementFragment. The fragments reach their views with activity.findViewById, so their
 * layouts must be attached inside this activity. Answers are saved with apply and are never
 * cleared here, so keys from a branch not taken keep whatever an earlier pass stored.
 */
package com.gardetro.babycare.assistance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.fragment.diarrhea_vomissement.VomissementFragment;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public class DiarrheaVomissementActivity extends BaseActivity {
    /**
     * Fields rather than locals because onStart sets their labels again.
     */
    private Button btn_oui, btn_non;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diarrhea_vomissement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_diarrhea_vomissement);
        btn_oui = (Button) findViewById(R.id.btn_diarrhee_oui);
        btn_non = (Button) findViewById(R.id.btn_diarrhee_non);
        BottomNavigationView nav_diarrhea_vomissement = (BottomNavigationView)
                findViewById(R.id.nav_diarrhea_vomissement);
        init_bottom_navigation(nav_diarrhea_vomissement);
        BabyCareUtils.init_toolbar(toolbar, this, R.string.diarrhée_vomissement);
        btn_oui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the diarrhea answer as true before moving on. The later keys
                // diarrhee_plus_jour and episode_diarrhea are written only along this branch.
                getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE).edit()
                        .putBoolean("enfant_diarrhee", true).apply();
                BabyCareUtils.launch_fragment2(DiarrheaVomissementActivity.this,
                        new DepuisQuandDFragment(), R.id.container_diarrhea_vomissement);
            }
        });
        btn_non.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records false and skips both diarrhea questions, so diarrhee_plus_jour and
                // episode_diarrhea are not written on this path.
                getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE).edit()
                        .putBoolean("enfant_diarrhee", false).apply();
                BabyCareUtils.launch_fragment2(DiarrheaVomissementActivity.this,
                        new VomissementFragment(), R.id.container_diarrhea_vomissement);
            }
        });
    }

    @Override
    protected void onStart() {
        // The button labels are reapplied every time the activity becomes visible, after onCreate
        // has set the layout and found the buttons.
        super.onStart();
        btn_oui.setText(R.string.diarrhee_oui);
        btn_non.setText(R.string.diarrhee_non);
    }

    /**
     * Asks how long the diarrhea has lasted by reusing the fragment_signe_generale layout. Its
     * question text and both button labels are replaced, and both answers lead to the same next
     * step.
     */
    public static class DepuisQuandDFragment extends Fragment {
        private Button btn_plus_jour, btn_moin_jour;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Because the layout is shared with another question, its ids btn_signe_generaux_oui
            // and btn_signe_generaux_non stand for the two duration answers here.
            return inflater.inflate(R.layout.fragment_signe_generale, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Final so the click listeners can use it. The views are looked up on the activity,
            // which already contains this fragment's inflated view by this callback.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            btn_plus_jour = (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
            btn_moin_jour = (Button) activity.findViewById(R.id.btn_signe_generaux_non);
            TextView question = (TextView) activity.findViewById(R.id.question_signe_generaux);
            question.setText(R.string.depuis_1_jour);
            btn_plus_jour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons launch EpisodeDiarrheaFragment and differ only in the boolean
                    // stored under diarrhee_plus_jour.
                    activity.getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE)
                            .edit().putBoolean("diarrhee_plus_jour", true).apply();
                    BabyCareUtils.launch_fragment2(activity, new EpisodeDiarrheaFragment(),
                            R.id.container_diarrhea_vomissement);
                }
            });
            btn_moin_jour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE)
                            .edit().putBoolean("diarrhee_plus_jour", false).apply();
                    BabyCareUtils.launch_fragment2(activity, new EpisodeDiarrheaFragment(),
                            R.id.container_diarrhea_vomissement);
                }
            });
        }

        @Override
        public void onStart() {
            super.onStart();
            // Labels are set in onStart, after onActivityCreated has found the buttons, so the
            // shared layout's buttons show the duration answers each time the fragment starts.
            btn_plus_jour.setText(R.string.plus_jour);
            btn_moin_jour.setText(R.string.moin_jour);
        }

        /**
         * Asks for the usual number of diarrhea episodes with four buttons. Each button stores its
         * own code under episode_diarrhea and then shows VomissementFragment. In this file it is
         * reached only through DepuisQuandDFragment's buttons.
         */
        public static class EpisodeDiarrheaFragment extends Fragment {
            private Button diarrhea_episode_moin4, diarrhea_episode_plus4, diarrhea_episode_moin8,
                    diarrhea_episode_plus8;

            @Nullable
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_diarrhea_episode, container, false);
            }

            @Override
            public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                final AppCompatActivity activity = (AppCompatActivity) getActivity();
                diarrhea_episode_moin4 = (Button) activity.findViewById(R.id.diarrhea_episode_moin4);
                diarrhea_episode_plus4 = (Button) activity.findViewById(R.id.diarrhea_episode_plus4);
                diarrhea_episode_moin8 = (Button) activity.findViewById(R.id.diarrhea_episode_moin8);
                diarrhea_episode_plus8 = (Button) activity.findViewById(R.id.diarrhea_episode_plus8);
                TextView question = (TextView) activity.findViewById(R.id.diarrhea_episode_info);
                question.setText(R.string.episode_moyen_diaarrhea);
                diarrhea_episode_moin4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored value is a plain string code, one of moin4, plus4, moin8 or
                        // plus8, so code that reads episode_diarrhea has to compare against these
                        // exact strings. A later click overwrites an earlier one.
                        activity.getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE)
                                .edit().putString("episode_diarrhea", "moin4").apply();
                        BabyCareUtils.launch_fragment2(activity, new VomissementFragment(),
                                R.id.container_diarrhea_vomissement);
                    }
                });
                diarrhea_episode_plus4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE)
                                .edit().putString("episode_diarrhea", "plus4").apply();
                        BabyCareUtils.launch_fragment2(activity, new VomissementFragment(),
                                R.id.container_diarrhea_vomissement);
                    }
                });
                diarrhea_episode_moin8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE)
                                .edit().putString("episode_diarrhea", "moin8").apply();
                        BabyCareUtils.launch_fragment2(activity, new VomissementFragment(),
                                R.id.container_diarrhea_vomissement);
                    }
                });
                diarrhea_episode_plus8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSharedPreferences("diarrhea_vomissement", Context.MODE_PRIVATE)
                                .edit().putString("episode_diarrhea", "plus8").apply();
                        BabyCareUtils.launch_fragment2(activity, new VomissementFragment(),
                                R.id.container_diarrhea_vomissement);
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                // Same pattern as the duration question: the labels are applied on start, once
                // onActivityCreated has bound the four buttons.
                diarrhea_episode_moin4.setText(R.string.episode_moin4);
                diarrhea_episode_plus4.setText(R.string.episode_plus4);
                diarrhea_episode_moin8.setText(R.string.episode_moin8);
                diarrhea_episode_plus8.setText(R.string.episode_plus8);
            }
        }
    }
}
