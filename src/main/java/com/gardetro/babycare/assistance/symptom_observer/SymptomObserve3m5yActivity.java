/*
 * Asks a fixed chain of general-sign questions for a child aged three months to five years:
 * whether the child can feed, whether it vomits, whether it convulses, whether it reacts when
 * called, and whether its fingers are blue. The first question lives in the activity's own layout,
 * and each later one is a nested fragment passed to BabyCareUtils.launch_fragment2 for the same
 * container. Every answer is saved as a boolean in the "signe_general_3m5y" preferences file, and
 * except on the last screen both answers lead to the next question. Only the blue-fingers screen
 * reads the earlier answers back, to choose between the general-signs advice fragment and
 * MaladieActivity.
 */
package com.gardetro.babycare.assistance.symptom_observer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.MaladieActivity;
import com.gardetro.babycare.assistance.fragment.sign_generaux.ConseilSignGeneraux3m5yFragment;
import com.gardetro.babycare.utils.BabyCareUtils;

/**
 * Hosts the whole chain and shows the feeding question directly from its own layout.
 */
public final class SymptomObserve3m5yActivity extends AppCompatActivity
{
    private Button btn_oui;
    private Button btn_non;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_observe3m5y);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_symptom_observer_3m5y);
        btn_oui = (Button) findViewById(R.id.btn_incapable_alimenter_oui);
        btn_non = (Button) findViewById(R.id.btn_incapable_alimenter_non);
        // The toolbar is set up with the "observe the symptom" title for the whole chain.
        BabyCareUtils.init_toolbar(toolbar, this, R.string.symptome_observer);

        btn_oui.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The answer only moves the chain on; both buttons go to the vomiting question and
                // differ only in the stored value.
                getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("incapable_alimenter", true).apply();
                BabyCareUtils.launch_fragment2(SymptomObserve3m5yActivity.this, new Vomit3m5yFragment(), R.id.container_symptom_observe);
            }
        });
        btn_non.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("incapable_alimenter", false).apply();
                BabyCareUtils.launch_fragment2(SymptomObserve3m5yActivity.this, new Vomit3m5yFragment(), R.id.container_symptom_observe);
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs after onCreate, so both buttons exist when their labels are replaced here.
        btn_oui.setText(R.string.incapable_oui);
        btn_non.setText(R.string.incapable_non);
    }

    /**
     * Second question, asking whether the child vomits; it uses the shared one-question layout,
     * with views found through the activity.
     */
    public static class Vomit3m5yFragment extends Fragment
    {
        private Button btn_oui;
        private Button btn_non;


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            // Every fragment in this chain inflates the same layout and refills its question and
            // button ids.
            return inflater.inflate(R.layout.fragment_signe_generale, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);
            // Requires the fragment's layout to be attached to the activity already, because the
            // lookups below search the activity's view hierarchy.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            btn_oui = (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
            btn_non = (Button) activity.findViewById(R.id.btn_signe_generaux_non);
            TextView question_vomit = (TextView) activity.findViewById(R.id.question_signe_generaux);
            question_vomit.setText(R.string.vomit_il);

            btn_oui.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Both answers go on to the convulsion question; only the stored vomit_il
                    // value differs.
                    activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("vomit_il", true).apply();
                    BabyCareUtils.launch_fragment2(activity, new ConvulseFragment(), R.id.container_symptom_observe);
                }
            });
            btn_non.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("vomit_il", false).apply();
                    BabyCareUtils.launch_fragment2(activity, new ConvulseFragment(), R.id.container_symptom_observe);
                }
            });
        }

        @Override
        public void onStart()
        {
            super.onStart();
            // These labels overwrite whatever the layout or a previous screen left in the shared
            // buttons.
            btn_oui.setText(R.string.vomit_oui);
            btn_non.setText(R.string.vomit_non);
        }

        /**
         * Third question, asking whether the child convulses, handled the same way as the vomiting
         * screen.
         */
        public static class ConvulseFragment extends Fragment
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
                TextView question = (TextView) activity.findViewById(R.id.question_signe_generaux);
                question.setText(R.string.enfant_convuler);

                btn_oui.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("enfant_convuler", true).apply();
                        // Both answers go on to the "reacts when called" question.
                        BabyCareUtils.launch_fragment2(activity, new ReagitSecouez3m5yFragment(), R.id.container_symptom_observe);
                    }
                });
                btn_non.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("enfant_convuler", false).apply();
                        BabyCareUtils.launch_fragment2(activity, new ReagitSecouez3m5yFragment(), R.id.container_symptom_observe);
                    }
                });
            }

            @Override
            public void onStart()
            {
                super.onStart();
                btn_oui.setText(R.string.convulse_oui);
                btn_non.setText(R.string.convulse_non);
            }

            /**
             * Fourth question, asking whether the child reacts when called.
             */
            public static class ReagitSecouez3m5yFragment extends Fragment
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
                    TextView question = (TextView) activity.findViewById(R.id.question_signe_generaux);
                    question.setText(R.string.reagir_appel);

                    btn_oui.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // A Yes stores reagir_appel as true, and on the last screen that value
                            // counts the same way as the other three stored signs.
                            activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("reagir_appel", true).apply();
                            BabyCareUtils.launch_fragment2(activity, new DoigtsBlueFragment(), R.id.container_symptom_observe);
                        }
                    });
                    btn_non.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("reagir_appel", false).apply();
                            BabyCareUtils.launch_fragment2(activity, new DoigtsBlueFragment(), R.id.container_symptom_observe);
                        }
                    });
                }

                @Override
                public void onStart()
                {
                    super.onStart();
                    btn_oui.setText(R.string.reagir_oui);
                    btn_non.setText(R.string.reagir_non);
                }

                /**
                 * Last question, asking whether the fingers are blue; this screen decides where
                 * the chain ends.
                 */
                public static class DoigtsBlueFragment extends Fragment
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
                        TextView question = (TextView) activity.findViewById(R.id.question_signe_generaux);
                        question.setText(R.string.enfant_blue);

                        btn_oui.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // A Yes opens the general-signs advice whatever the earlier
                                // answers were.
                                activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("doigt_blue", true).apply();
                                BabyCareUtils.launch_fragment2(activity, new ConseilSignGeneraux3m5yFragment(), R.id.container_symptom_observe);
                            }
                        });
                        btn_non.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE).edit().putBoolean("doigt_blue", false).apply();
                                // The same preferences file is read back for the four earlier
                                // answers; any key that was never written counts as false.
                                SharedPreferences signe_general = activity.getSharedPreferences("signe_general_3m5y", Context.MODE_PRIVATE);
                                boolean incapable_alimenter = signe_general.getBoolean("incapable_alimenter", false);
                                boolean vomit_il = signe_general.getBoolean("vomit_il", false);
                                boolean enfant_convuler = signe_general.getBoolean("enfant_convuler", false);
                                boolean reagir_appel = signe_general.getBoolean("reagir_appel", false);

                                // Any single true answer gives advice. For example, only vomit_il
                                // true leads to ConseilSignGeneraux3m5yFragment, and all four
                                // false leads to MaladieActivity.
                                if (incapable_alimenter || vomit_il || enfant_convuler || reagir_appel) {
                                    BabyCareUtils.launch_fragment2(activity, new ConseilSignGeneraux3m5yFragment(), R.id.container_symptom_observe);
                                } else {
                                    // Unlike the cough flow, this start sets no flags, so
                                    // MaladieActivity is placed on top of the current back stack.
                                    startActivity(new Intent(getContext(), MaladieActivity.class));
                                }

                            }
                        });
                    }

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        // Runs after onActivityCreated, so the button fields are set by the time
                        // these labels are written.
                        btn_oui.setText(R.string.doigt_blue_oui);
                        btn_non.setText(R.string.doigt_blue_non);
                    }
                }
            }
        }
    }
}
