/*
 * Runs the cough questionnaire as a chain of yes/no screens. The activity asks about noisy
 * breathing, then nested fragments ask about a dilated nose, blue fingers and narine_bouche before
 * TouxConseilFragment is shown. Each answer is stored as a boolean in the private
 * SharedPreferences file "toux" under respiration_bruyant, nez_dilate, doigts_blue and
 * narine_bouche. Either button then moves to the next step in R.id.container_toux through
 * BabyCareUtils.launch_fragment2. The route never depends on the answer; only the stored values
 * do.
 */
package com.gardetro.babycare.assistance.toux;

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
import com.gardetro.babycare.assistance.fragment.toux.TouxConseilFragment;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public class TouxActivity extends BaseActivity
{

    /**
     * Assigned in onCreate and relabelled in onStart, which the lifecycle always runs after
     * onCreate.
     */
    private Button btn_oui;
    private Button btn_non;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toux);

        Toolbar toolbar = findViewById(R.id.toolbar_toux);

        BabyCareUtils.init_toolbar(toolbar, this, R.string.toux);

        btn_oui = findViewById(R.id.btn_respiration_bruyant_oui);
        btn_non = findViewById(R.id.btn_respiration_bruyant_non);

        BottomNavigationView nav_toux = findViewById(R.id.nav_toux);
        init_bottom_navigation(nav_toux);

        btn_oui.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Answers go to the "toux" file, which is separate from the "toux_3m5y" file that
                // Toux3m5yConseilActivity reads.
                SharedPreferences sp = getSharedPreferences("toux", Context.MODE_PRIVATE);
                sp.edit().putBoolean("respiration_bruyant", true).apply();

                // Both answers continue to NezDilateFragment; only the stored boolean differs
                // between the two listeners.
                BabyCareUtils.launch_fragment2(TouxActivity.this,
                        new NezDilateFragment(), R.id.container_toux);
            }
        });

        btn_non.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences sp = getSharedPreferences("toux", Context.MODE_PRIVATE);
                sp.edit().putBoolean("respiration_bruyant", false).apply();

                BabyCareUtils.launch_fragment2(TouxActivity.this,
                        new NezDilateFragment(), R.id.container_toux);
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Set on every start, so these resource strings replace any button text from the layout.
        btn_oui.setText(R.string.respiration_bruyant_oui);
        btn_non.setText(R.string.respiration_bruyant_non);
    }

    /**
     * Second question, about a dilated nose. The class is public static so the fragment framework
     * can re-create it with its no-argument constructor, and the next steps are nested inside it
     * the same way.
     */
    public static class NezDilateFragment extends Fragment
    {
        private Button btn_oui;
        private Button btn_non;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            // All steps share fragment_signe_generale with attachToRoot false; each step fills in
            // its own question and labels.
            return inflater.inflate(R.layout.fragment_signe_generale, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);


            // Views are found through the activity rather than this fragment's own view, and the
            // cast requires an AppCompatActivity host. The final local is used by the listeners
            // below.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();

            btn_oui = activity.findViewById(R.id.btn_signe_generaux_oui);
            btn_non = activity.findViewById(R.id.btn_signe_generaux_non);

            TextView text = activity.findViewById(R.id.question_signe_generaux);
            text.setText(R.string.nez_enfant_dilate);

            btn_oui.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SharedPreferences sp = activity.getSharedPreferences("toux", Context.MODE_PRIVATE);
                    // Stored under "nez_dilate": true here, false in the no listener.
                    sp.edit().putBoolean("nez_dilate", true).apply();

                    // Either answer leads on to BlueFragment.
                    BabyCareUtils.launch_fragment2(activity, new BlueFragment(), R.id.container_toux);
                }
            });

            btn_non.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SharedPreferences sp = activity.getSharedPreferences("toux", Context.MODE_PRIVATE);
                    sp.edit().putBoolean("nez_dilate", false).apply();

                    BabyCareUtils.launch_fragment2(activity, new BlueFragment(), R.id.container_toux);
                }
            });
        }

        @Override
        public void onStart()
        {
            super.onStart();

            // The labels are applied after onActivityCreated has assigned the buttons.
            btn_oui.setText(R.string.nez_dilate_oui);
            btn_non.setText(R.string.nez_dilate_non);
        }

        /**
         * Asks whether the fingers are blue, stored as "doigts_blue", which TouxConseilFragment reads.
         */
        public static class BlueFragment extends Fragment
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

                // Same lookup through the activity as the previous step, reusing the shared
                // layout's button ids.
                btn_oui = activity.findViewById(R.id.btn_signe_generaux_oui);
                btn_non = activity.findViewById(R.id.btn_signe_generaux_non);

                TextView text = activity.findViewById(R.id.question_signe_generaux);
                text.setText(R.string.doigts_blue);

                btn_oui.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SharedPreferences sp = activity.getSharedPreferences("toux", Context.MODE_PRIVATE);
                        sp.edit().putBoolean("doigts_blue", true).apply();

                        // Both answers continue to NarineBoucheFragment.
                        BabyCareUtils.launch_fragment2(activity,
                                new NarineBoucheFragment(), R.id.container_toux);
                    }
                });


                btn_non.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SharedPreferences sp = activity.getSharedPreferences("toux", Context.MODE_PRIVATE);
                        sp.edit().putBoolean("doigts_blue", false).apply();

                        BabyCareUtils.launch_fragment2(activity, new NarineBoucheFragment(), R.id.container_toux);
                    }
                });
            }

            @Override
            public void onStart()
            {
                super.onStart();

                btn_oui.setText(R.string.doigts_blue_oui);
                btn_non.setText(R.string.doigts_blue_non);
            }


            /**
             * Final question, stored as "narine_bouche"; after it, both buttons show
             * TouxConseilFragment.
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

                    btn_oui = activity.findViewById(R.id.btn_signe_generaux_oui);
                    btn_non = activity.findViewById(R.id.btn_signe_generaux_non);

                    TextView text = activity.findViewById(R.id.question_signe_generaux);
                    text.setText(R.string.narine_bouche);

                    btn_oui.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            SharedPreferences sp = activity.getSharedPreferences("toux", Context.MODE_PRIVATE);
                            // Written last, so by the time TouxConseilFragment is created all four
                            // "toux" answers are in the in-memory preferences.
                            sp.edit().putBoolean("narine_bouche", true).apply();

                            BabyCareUtils.launch_fragment2(activity, new TouxConseilFragment(), R.id.container_toux);
                        }
                    });


                    btn_non.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            SharedPreferences sp = activity.getSharedPreferences("toux", Context.MODE_PRIVATE);
                            sp.edit().putBoolean("narine_bouche", false).apply();

                            // Same destination as the yes button; the flow always ends at
                            // TouxConseilFragment.
                            BabyCareUtils.launch_fragment2(activity, new TouxConseilFragment(), R.id.container_toux);
                        }
                    });
                }

                @Override
                public void onStart()
                {
                    super.onStart();

                    // Relabels the shared buttons for the last question when the fragment starts.
                    btn_oui.setText(R.string.narine_bouche_oui);
                    btn_non.setText(R.string.narine_bouche_non);
                }
            }
        }
    }
}
