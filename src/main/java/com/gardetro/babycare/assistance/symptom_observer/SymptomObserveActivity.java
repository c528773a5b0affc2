/*
 * Runs a four-step yes/no questionnaire about general signs of illness, with one screen per
 * question. The activity asks the first question and each nested fragment asks the next one. Every
 * answer is written as a boolean under its own key in the private SharedPreferences file
 * "signe_general". Either button then places the next step in R.id.container_symptom_observe
 * through BabyCareUtils.launch_fragment2, so the route is fixed and only the stored values differ.
 * The order is the activity, then VomitFragment, FatiguerFragment and ReagitSecouezFragment, then
 * ConseilSignGenerauxFragment.
 */
package com.gardetro.babycare.assistance.symptom_observer;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.gardetro.babycare.assistance.fragment.sign_generaux.ConseilSignGenerauxFragment;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public final class SymptomObserveActivity extends BaseActivity
{
    /**
     * Both buttons are assigned in onCreate and read again in onStart, which the lifecycle runs
     * after onCreate, so onStart can rely on them being set.
     */
    private Button btn_oui;
    private Button btn_non;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_observe);

        Toolbar toolbar = findViewById(R.id.toolbar_symptom_observer);
        btn_oui = findViewById(R.id.btn_incapable_alimenter_oui);
        btn_non = findViewById(R.id.btn_incapable_alimenter_non);

        BottomNavigationView nav_symptom_observer = findViewById(R.id.nav_symptom_observer);
        init_bottom_navigation(nav_symptom_observer);

        BabyCareUtils.init_toolbar(toolbar, this, R.string.symptome_observer);

        btn_oui.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Yes and no write the same key, true here and false in the other listener, so
                // running the flow again overwrites the earlier answer. apply() writes to disk in
                // the background but updates the in-memory preferences at once, so later screens
                // in the same process see the value immediately.
                SharedPreferences sp = getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                sp.edit().putBoolean("incapable_alimenter", true).apply();

                // Whichever button is pressed, the next screen is a new VomitFragment; the answer
                // changes only what is stored.
                BabyCareUtils.launch_fragment2(SymptomObserveActivity.this,
                        new VomitFragment(), R.id.container_symptom_observe);
            }
        });

        btn_non.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences sp = getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                // Same key as the yes listener, stored as false.
                sp.edit().putBoolean("incapable_alimenter", false).apply();

                BabyCareUtils.launch_fragment2(SymptomObserveActivity.this,
                        new VomitFragment(), R.id.container_symptom_observe);
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Labels are set on every start, including a return from the background, so they replace
        // whatever text the layout gives the buttons.
        btn_oui.setText(R.string.incapable_oui);
        btn_non.setText(R.string.incapable_non);
    }

    /**
     * Second question: whether the child vomits, stored as "vomit_il". The class is public static
     * so the fragment framework can re-create it through its no-argument constructor without an
     * outer activity instance, and the later steps are nested the same way.
     */
    public static class VomitFragment extends Fragment
    {
        private Button btn_oui;
        private Button btn_non;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            // Every step inflates the same fragment_signe_generale layout with attachToRoot false,
            // leaving the attaching to the fragment manager; only the question text and button
            // labels change per step.
            return inflater.inflate(R.layout.fragment_signe_generale, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);


            // The buttons and question view are looked up through the activity, not through this
            // fragment's own view, and the cast requires the host to be an AppCompatActivity. The
            // final local is captured by the click listeners below.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();

            btn_oui = activity.findViewById(R.id.btn_signe_generaux_oui);
            btn_non = activity.findViewById(R.id.btn_signe_generaux_non);

            TextView text = activity.findViewById(R.id.question_signe_generaux);
            // Swaps the shared layout's question text for this step's question.
            text.setText(R.string.vomit_il);

            btn_oui.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SharedPreferences sp = activity.getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                    // Goes into the same "signe_general" file as the first answer, so all answers
                    // of the flow are kept together.
                    sp.edit().putBoolean("vomit_il", true).apply();

                    // Both answers continue to FatiguerFragment.
                    BabyCareUtils.launch_fragment2(activity,
                            new FatiguerFragment(), R.id.container_symptom_observe);
                }
            });

            btn_non.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SharedPreferences sp = activity.getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                    sp.edit().putBoolean("vomit_il", false).apply();

                    BabyCareUtils.launch_fragment2(activity,
                            new FatiguerFragment(), R.id.container_symptom_observe);
                }
            });
        }

        @Override
        public void onStart()
        {
            super.onStart();

            // Runs after onActivityCreated has assigned the button fields, so the labels land on
            // this step's buttons.
            btn_oui.setText(R.string.vomit_oui);
            btn_non.setText(R.string.vomit_non);
        }

        /**
         * Third question: whether the child seems tired, stored as "pareil_fatigue". It is nested
         * and static like its parent, so it can be re-created on its own.
         */
        public static class FatiguerFragment extends Fragment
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

                btn_oui = activity.findViewById(R.id.btn_signe_generaux_oui);
                btn_non = activity.findViewById(R.id.btn_signe_generaux_non);

                TextView text = activity.findViewById(R.id.question_signe_generaux);
                text.setText(R.string.pareil_fatigue);

                btn_oui.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SharedPreferences sp = activity.getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                        // Stored as true for yes; the no listener below writes false under the
                        // same key, and both move on to ReagitSecouezFragment.
                        sp.edit().putBoolean("pareil_fatigue", true).apply();

                        BabyCareUtils.launch_fragment2(activity,
                                new ReagitSecouezFragment(), R.id.container_symptom_observe);
                    }
                });


                btn_non.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SharedPreferences sp = activity.getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                        sp.edit().putBoolean("pareil_fatigue", false).apply();

                        BabyCareUtils.launch_fragment2(activity,
                                new ReagitSecouezFragment(), R.id.container_symptom_observe);
                    }
                });
            }

            @Override
            public void onStart()
            {
                super.onStart();

                // Relabels the shared buttons for this question each time the fragment starts.
                btn_oui.setText(R.string.fatigue_oui);
                btn_non.setText(R.string.fatigue_non);
            }

            /**
             * Last question of the flow. Either answer ends at ConseilSignGenerauxFragment, which
             * reads the "signe_general" answers.
             */
            public static class ReagitSecouezFragment extends Fragment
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

                    // Uses the same lookup through the activity as the earlier steps, so the same
                    // AppCompatActivity host is required.
                    final AppCompatActivity activity = (AppCompatActivity) getActivity();

                    btn_oui = activity.findViewById(R.id.btn_signe_generaux_oui);
                    btn_non = activity.findViewById(R.id.btn_signe_generaux_non);

                    TextView text = activity.findViewById(R.id.question_signe_generaux);
                    text.setText(R.string.reagir_appel);

                    btn_oui.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            SharedPreferences sp = activity.getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                            // This is the last answer written before the questionnaire ends.
                            // Because apply() updates memory at once, the value is already
                            // readable when ConseilSignGenerauxFragment is created.
                            sp.edit().putBoolean("reagir_appel", true).apply();

                            BabyCareUtils.launch_fragment2(activity,
                                    new ConseilSignGenerauxFragment(), R.id.container_symptom_observe);
                        }
                    });


                    btn_non.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            SharedPreferences sp = activity.getSharedPreferences("signe_general", Context.MODE_PRIVATE);
                            sp.edit().putBoolean("reagir_appel", false).apply();

                            BabyCareUtils.launch_fragment2(activity,
                                    new ConseilSignGenerauxFragment(), R.id.container_symptom_observe);
                        }
                    });
                }

                @Override
                public void onStart()
                {
                    super.onStart();

                    // Applies the labels for the final question in onStart, after the fields are
                    // assigned.
                    btn_oui.setText(R.string.reagir_oui);
                    btn_non.setText(R.string.reagir_non);
                }
            }
        }
    }
}
