/*
 * Asks whether the child vomited, then for how long, then how many episodes. Each answer is stored
 * in the "diarrhea_vomissement" preferences before the next screen is opened in
 * R.id.container_diarrhea_vomissement through BabyCareUtils.launch_fragment2. A yes leads to
 * DepuisQuandVFragment, which stores "vomit_plus_jours" and opens EpisodeVomissementFragment. Each
 * episode button stores a code under "episode_vomit" and opens DiarrheaVomissementConseilFragment,
 * which reads these keys. A no clears "enfant_vomit" and goes to the advice screen if diarrhea was
 * recorded earlier, and otherwise back to MaladieActivity.
 */
package com.gardetro.babycare.assistance.fragment.diarrhea_vomissement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.MaladieActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

/**
 * The button and activity fields are set in onActivityCreated and used in onStart and in the click
 * listeners, so both depend on that method having run.
 */
public final class VomissementFragment extends Fragment {

    private AppCompatActivity activity;
    private Button btn_oui;
    private Button btn_non;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_signe_generale, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity) getActivity();
        // These buttons come from the shared yes/no layout that DepuisQuandVFragment also uses,
        // which is why their labels are replaced in onStart.
        btn_oui = activity.findViewById(R.id.btn_signe_generaux_oui);
        btn_non = activity.findViewById(R.id.btn_signe_generaux_non);
        ((TextView) activity.findViewById(R.id.question_signe_generaux)).setText(R.string.enfant_vomit);

        btn_oui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is stored before the next screen is launched, so the advice fragment
                // later reads enfant_vomit as true.
                activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE).edit()
                        .putBoolean("enfant_vomit",true).apply();
                BabyCareUtils.launch_fragment2(activity,new DepuisQuandVFragment(),
                        R.id.container_diarrhea_vomissement);
            }
        });

        btn_non.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences diarrhea_vomissement = activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE);
                boolean enfant_diarrhee = diarrhea_vomissement.getBoolean("enfant_diarrhee",false);
                // Writing false explicitly overwrites a true left from an earlier pass through
                // these screens.
                diarrhea_vomissement.edit().putBoolean("enfant_vomit",false).apply();
                // enfant_diarrhee was stored by an earlier screen. When it is true, the advice
                // fragment can still choose advice from the diarrhea answers, so it is shown
                // directly.
                if(enfant_diarrhee)
                    BabyCareUtils.launch_fragment2(activity,new DiarrheaVomissementConseilFragment(),
                            R.id.container_diarrhea_vomissement);
                else
                    activity.startActivity(new Intent(getContext(), MaladieActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the layout's default button text with the vomiting labels each time the
        // fragment starts.
        btn_oui.setText(R.string.vomit_oui);
        btn_non.setText(R.string.vomit_non);
    }

    /**
     * Static, so it holds no reference to the outer fragment and can be created on its own with
     * new. It asks whether vomiting has lasted a day or more.
     */
    public static class DepuisQuandVFragment extends Fragment{

        private Button btn_plus_jour;
        private Button btn_moin_jour;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_signe_generale,container,false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // A final local variable, so the anonymous click listeners below can capture it.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            btn_plus_jour = activity.findViewById(R.id.btn_signe_generaux_oui);
            btn_moin_jour = activity.findViewById(R.id.btn_signe_generaux_non);
            ((TextView)activity.findViewById(R.id.question_signe_generaux)).setText(R.string.depuis_1_jour);

            // Both buttons open the same episode screen and differ only in the stored
            // vomit_plus_jours value. The advice fragment reads that value only when no diarrhea
            // was recorded.
            btn_plus_jour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE).edit()
                            .putBoolean("vomit_plus_jours",true).apply();
                    BabyCareUtils.launch_fragment2(activity,new EpisodeVomissementFragment(),R.id.container_diarrhea_vomissement);
                }
            });

            btn_moin_jour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE).edit()
                            .putBoolean("vomit_plus_jours",false).apply();
                    BabyCareUtils.launch_fragment2(activity,new EpisodeVomissementFragment(),R.id.container_diarrhea_vomissement);
                }
            });
        }

        @Override
        public void onStart() {
            super.onStart();
            // Needed because this screen reuses the yes/no layout; without it the buttons would
            // keep the layout's default text.
            btn_plus_jour.setText(R.string.plus_jour);
            btn_moin_jour.setText(R.string.moin_jour);
        }

        /**
         * Reuses the diarrhea episode layout and changes only the info text to the vomiting
         * wording. Its button fields keep the layout's diarrhea ids.
         */
        public static class EpisodeVomissementFragment extends Fragment{

            private Button vomit_episode_moin4;
            private Button vomit_episode_plus4;
            private Button vomit_episode_moin8;
            private Button vomit_episode_plus8;

            @Nullable
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_diarrhea_episode, container, false);
            }

            @Override
            public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);

                final AppCompatActivity activity = (AppCompatActivity) getActivity();

                vomit_episode_moin4 = activity.findViewById(R.id.diarrhea_episode_moin4);
                vomit_episode_plus4 = activity.findViewById(R.id.diarrhea_episode_plus4);
                vomit_episode_moin8 = activity.findViewById(R.id.diarrhea_episode_moin8);
                vomit_episode_plus8 = activity.findViewById(R.id.diarrhea_episode_plus8);

                ((TextView) activity.findViewById(R.id.diarrhea_episode_info)).setText(R.string.episode_moyen_vomit);

                // Each of the four buttons stores one code under episode_vomit: "moin4", "plus4",
                // "moin8" or "plus8". These are the exact strings the advice fragment compares,
                // ignoring case.
                vomit_episode_moin4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE).edit()
                                .putString("episode_vomit","moin4").apply();
                        // apply writes to disk later but updates the in-memory preferences at
                        // once, so the advice fragment launched next already sees the new code.
                        BabyCareUtils.launch_fragment2(activity,new DiarrheaVomissementConseilFragment(), R.id.container_diarrhea_vomissement);
                    }
                });

                vomit_episode_plus4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE).edit()
                                .putString("episode_vomit","plus4").apply();
                        BabyCareUtils.launch_fragment2(activity,new DiarrheaVomissementConseilFragment(), R.id.container_diarrhea_vomissement);
                    }
                });

                vomit_episode_moin8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE).edit()
                                .putString("episode_vomit","moin8").apply();
                        BabyCareUtils.launch_fragment2(activity,new DiarrheaVomissementConseilFragment(), R.id.container_diarrhea_vomissement);
                    }
                });

                vomit_episode_plus8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE).edit()
                                .putString("episode_vomit","plus8").apply();
                        BabyCareUtils.launch_fragment2(activity,new DiarrheaVomissementConseilFragment(), R.id.container_diarrhea_vomissement);
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                // Labels are set on every start, so the layout's default text is always replaced
                // before the user sees it.
                vomit_episode_moin4.setText(R.string.episode_moin4);
                vomit_episode_plus4.setText(R.string.episode_plus4);
                vomit_episode_moin8.setText(R.string.episode_moin8);
                vomit_episode_plus8.setText(R.string.episode_plus8);
            }
        }
    }

}
