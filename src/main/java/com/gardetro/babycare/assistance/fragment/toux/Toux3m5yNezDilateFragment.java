/*
 * Runs one step of a question sequence about a child's cough: each screen puts a question and its
 * answer labels into views found through the hosting activity, stores the answer in the
 * "toux_3m5y" preferences file, and then moves to another screen or starts an activity. The
 * nose-flaring screen leads to the mouth-breathing screen or the swallowing screen, the swallowing
 * screen leads to the sweating screen, and the sweating screen either opens
 * Toux3m5yConseilActivity or goes back to the mouth-breathing screen. Branches that skip a
 * question read earlier answers from the same preferences file, so the order in which the screens
 * write their keys matters. Each screen sets its views in onActivityCreated and the button labels
 * in onStart.
 */
package com.gardetro.babycare.assistance.fragment.toux;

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
import com.gardetro.babycare.assistance.toux.Toux3m5yConseilActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

/**
 * Entry screen of the sequence, asking whether the child's nostrils flare, and the outer class
 * that nests the later screens.
 */
public final class Toux3m5yNezDilateFragment extends Fragment
{
    /**
     * Kept as fields because onStart sets their labels after onActivityCreated has looked them up;
     * the question view stays local because its text is set only once.
     */
    private Button btn_oui;
    private Button btn_non;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The generic one-question layout is also used by NarineBoucheFragment and
        // SueurCorpFragment, so each screen writes its own question and labels into the same view
        // ids.
        return inflater.inflate(R.layout.fragment_signe_generale, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than the fragment's own view, so the
        // inflated layout must already be attached to the activity's hierarchy when this runs.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        btn_oui = (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
        btn_non = (Button) activity.findViewById(R.id.btn_signe_generaux_non);
        TextView question_signe_generaux = (TextView) activity.findViewById(R.id.question_signe_generaux);
        question_signe_generaux.setText(R.string.nez_enfant_dilate);

        btn_oui.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A Yes skips the mouth-breathing question and goes straight to the swallowing
                // question.
                activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE).edit().putBoolean("nez_enfant_dilate", true).apply();
                BabyCareUtils.launch_fragment2(activity, new NarineBoucheFragment.AvaleCorpFragment(), R.id.container_toux_3m5y);
            }
        });
        btn_non.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferences preferences = activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE);
                preferences.edit().putBoolean("nez_enfant_dilate", false).apply();
                // The noisy-breathing answer is read from the same preferences file and counts as
                // false if it was never stored there.
                boolean respiration_bruyant = preferences.getBoolean("respiration_bruyant", false);
                // With noisy breathing already recorded, the mouth-breathing question is skipped.
                // For example, respiration_bruyant true gives AvaleCorpFragment, and false or
                // missing gives NarineBoucheFragment.
                if (respiration_bruyant) {
                    BabyCareUtils.launch_fragment2(activity, new NarineBoucheFragment.AvaleCorpFragment(), R.id.container_toux_3m5y);
                } else {
                    BabyCareUtils.launch_fragment2(activity, new NarineBoucheFragment(), R.id.container_toux_3m5y);
                }

            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart runs after onActivityCreated, so both buttons are set; the labels replace the
        // layout's defaults each time the screen starts.
        btn_oui.setText(R.string.nez_dilate_oui);
        btn_non.setText(R.string.nez_dilate_non);
    }

    /**
     * Asks whether the child breathes through the nostrils and mouth; it is reached from the
     * nose-flaring screen and from the sweating screen.
     */
    public static class NarineBoucheFragment extends Fragment
    {
        private Button btn_oui;
        private Button btn_non;


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.fragment_signe_generale, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            btn_oui = (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
            btn_non = (Button) activity.findViewById(R.id.btn_signe_generaux_non);
            TextView question_signe_generaux = (TextView) activity.findViewById(R.id.question_signe_generaux);
            question_signe_generaux.setText(R.string.narine_bouche);
            // One preferences handle is shared by both listeners, so they read back what they just
            // wrote through the same object.
            final SharedPreferences preference_narine_bouche = activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE);

            btn_oui.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    preference_narine_bouche.edit().putBoolean("narine_bouche", true).apply();
                    // A Yes always continues to the swallowing question, whatever was answered
                    // before.
                    BabyCareUtils.launch_fragment2(activity, new AvaleCorpFragment(), R.id.container_toux_3m5y);
                }
            });
            btn_non.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A No also resets enfant_sueur_agite to false, so an earlier Yes stored by
                    // SueurCorpFragment no longer stands once this branch ends the sequence.
                    preference_narine_bouche.edit().putBoolean("narine_bouche", false).putBoolean("enfant_sueur_agite", false).apply();
                    // Each of the three earlier answers defaults to false when its key is missing.
                    boolean enfant_tousse = preference_narine_bouche.getBoolean("enfant_tousse", false);
                    boolean respiration_bruyant = preference_narine_bouche.getBoolean("respiration_bruyant", false);
                    boolean nez_enfant_dilate = preference_narine_bouche.getBoolean("nez_enfant_dilate", false);
                    // Any one of the earlier signs is enough for advice. For example,
                    // nez_enfant_dilate false and respiration_bruyant true opens
                    // Toux3m5yConseilActivity; all three false opens MaladieActivity.
                    if (enfant_tousse || respiration_bruyant || nez_enfant_dilate) {
                        startActivity(new Intent(getContext(), Toux3m5yConseilActivity.class));
                    } else {
                        Intent intent = new Intent(getContext(), MaladieActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if MaladieActivity is already in the task,
                        // the activities above it are finished instead of a new copy being stacked
                        // on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void onStart()
        {
            super.onStart();
            btn_oui.setText(R.string.narine_bouche_oui);
            btn_non.setText(R.string.narine_bouche_non);
        }

        /**
         * Asks whether the child swallowed something and offers three answers, using its own
         * layout with its own view ids.
         */
        public static class AvaleCorpFragment extends Fragment
        {
            private Button btn_oui;
            private Button btn_non;
            private Button sais_pas;


            @Nullable
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
            {
                return inflater.inflate(R.layout.fragment_avaler_corps, container, false);
            }

            @Override
            public void onActivityCreated(@Nullable Bundle savedInstanceState)
            {
                super.onActivityCreated(savedInstanceState);
                final AppCompatActivity activity = (AppCompatActivity) getActivity();
                btn_oui = (Button) activity.findViewById(R.id.btn_avale_corpe_oui);
                btn_non = (Button) activity.findViewById(R.id.btn_avale_corpe_non);
                sais_pas = (Button) activity.findViewById(R.id.btn_sais_pas);
                TextView question_signe_generaux = (TextView) activity.findViewById(R.id.avale_corps_info);
                question_signe_generaux.setText(R.string.enfant_avale);

                btn_oui.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The swallowing answer is stored as an int code, not a boolean: 0 for
                        // Yes, 1 for No and 2 for "don't know". Every code leads on to the
                        // sweating question.
                        activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE).edit().putInt("avale", 0).apply();
                        BabyCareUtils.launch_fragment2(activity, new SueurCorpFragment(), R.id.container_toux_3m5y);
                    }
                });
                btn_non.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE).edit().putInt("avale", 1).apply();
                        BabyCareUtils.launch_fragment2(activity, new SueurCorpFragment(), R.id.container_toux_3m5y);
                    }
                });
                sais_pas.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE).edit().putInt("avale", 2).apply();
                        BabyCareUtils.launch_fragment2(activity, new SueurCorpFragment(), R.id.container_toux_3m5y);
                    }
                });
            }

            @Override
            public void onStart()
            {
                super.onStart();
                btn_oui.setText(R.string.enfant_avale_oui);
                btn_non.setText(R.string.enfant_avale_non);
                sais_pas.setText(R.string.enfant_avale_sais_pas);
            }

            /**
             * Asks whether the child is sweating and agitated; this is the last question on the
             * swallowing path.
             */
            public static class SueurCorpFragment extends Fragment
            {
                private Button btn_oui;
                private Button btn_non;


                @Nullable
                @Override
                public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
                {
                    return inflater.inflate(R.layout.fragment_signe_generale, container, false);
                }

                @Override
                public void onActivityCreated(@Nullable Bundle savedInstanceState)
                {
                    super.onActivityCreated(savedInstanceState);
                    final AppCompatActivity activity = (AppCompatActivity) getActivity();
                    btn_oui = (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
                    btn_non = (Button) activity.findViewById(R.id.btn_signe_generaux_non);
                    TextView question_signe_generaux = (TextView) activity.findViewById(R.id.question_signe_generaux);
                    question_signe_generaux.setText(R.string.enfant_sueur_agite);

                    btn_oui.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE).edit().putBoolean("enfant_sueur_agite", true).apply();
                            // A Yes ends the sequence with the advice activity and does not
                            // consult any earlier answers.
                            startActivity(new Intent(getContext(), Toux3m5yConseilActivity.class));
                        }
                    });
                    btn_non.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            activity.getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE).edit().putBoolean("enfant_sueur_agite", false).apply();
                            // A No goes back to the mouth-breathing question. If that is answered
                            // Yes the path leads through swallowing and sweating again, and its No
                            // branch is the one that leaves the sequence.
                            BabyCareUtils.launch_fragment2(activity, new NarineBoucheFragment(), R.id.container_toux_3m5y);
                        }
                    });
                }

                @Override
                public void onStart()
                {
                    super.onStart();
                    btn_oui.setText(R.string.sueur_agite_oui);
                    btn_non.setText(R.string.sueur_agite_non);
                }
            }
        }
    }
}
