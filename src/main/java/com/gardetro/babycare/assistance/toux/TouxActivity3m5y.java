/*
 * Runs a chain of yes/no questions: the activity asks the first one, and each nested fragment asks
 * one more in the same container, R.id.container_toux_3m5y. Every answer is stored as a boolean in
 * the private preferences file toux_3m5y before the next step is launched, so that file is the
 * only state the steps share. The path branches: a no to either of the first two questions skips
 * straight to RespirationBruyanteFragment. Every path ends at Toux3m5yNezDilateFragment.
 */
package com.gardetro.babycare.assistance.toux;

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
import com.gardetro.babycare.assistance.fragment.toux.Toux3m5yNezDilateFragment;
import com.gardetro.babycare.utils.BabyCareUtils;

/**
 * Hosts the first question and the container that every later step is launched into; the two
 * buttons are kept in fields so onStart can set their labels.
 */
public final class TouxActivity3m5y extends AppCompatActivity {

    // bouton oui
    private Button btn_oui;
    // bouton non
    private Button btn_non;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toux_activity3m5y);
        BabyCareUtils.init_toolbar((Toolbar) findViewById(R.id.toolbar_toux_3m5y),this, R.string.toux);

        // Looked up after setContentView, because before it the layout is not inflated and both
        // lookups would return null.
        btn_oui = (Button) findViewById(R.id.btn_toux3m5y_oui);
        btn_non = (Button) findViewById(R.id.btn_toux3m5y_non);
        btn_oui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * l'enfant tousse
                 * */
                SharedPreferences sharedPreferences = getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the value is already readable when the next step starts;
                // answering again overwrites the same key.
                sharedPreferences.edit().putBoolean("enfant_tousse", true).apply();
                // A yes leads to TouxInquieteFragment, the next question in the chain.
                BabyCareUtils.launch_fragment2(TouxActivity3m5y.this,new TouxInquieteFragment(), R.id.container_toux_3m5y);
            }
        });
        btn_non.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * l'enfant ne tousse pas
                 * */
                SharedPreferences sharedPreferences = getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                // On this path tosse_inquietante and tosse_depuis1_jour are never written, so they
                // keep whatever an earlier run stored in toux_3m5y.
                sharedPreferences.edit().putBoolean("enfant_tousse", false).apply();
                // A no skips two questions and goes straight to RespirationBruyanteFragment,
                // reached through the two classes it is nested in.
                BabyCareUtils.launch_fragment2(TouxActivity3m5y.this,new TouxInquieteFragment.TouxDepuis1JourFragment.RespirationBruyanteFragment(), R.id.container_toux_3m5y);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Labels are set again on each start; this works because onCreate has already assigned
        // both fields.
        btn_oui.setText(R.string.btn_toux3m5y_oui);
        btn_non.setText(R.string.btn_toux3m5y_non);
    }


    /** **********************************l'enfant tousse******************************************************** */

    /**
     * toux_inquiètante
     */

    public static class TouxInquieteFragment extends Fragment{
        // question
        private TextView question;

        // bouton oui
        private Button btn_oui;

        // bouton non
        private Button btn_non;


        /**
         * All three fragments inflate the same layout and differ only in the question text, the
         * labels, the key they write and the next step; attachToRoot is false because the fragment
         * manager adds the view itself.
         */
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_signe_generale,container,false);
        }



        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The views are found through the activity's view tree, not through the fragment's own
            // view, which works only because the fragment's view is attached by the time
            // onActivityCreated runs; activity is final so the click listeners can use it.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            btn_oui =  (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
            btn_non =  (Button) activity.findViewById(R.id.btn_signe_generaux_non);
            question =  (TextView) activity.findViewById(R.id.question_signe_generaux);
            question.setText(R.string.tosse_inquietante);
            btn_oui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**
                     *  la tosse de l'enfant est inquietant
                     * */
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                    // Same preferences file as the activity, so every answer in the chain ends up
                    // side by side in toux_3m5y.
                    sharedPreferences.edit().putBoolean("tosse_inquietante", true).apply();
                    // A yes asks the next question, TouxDepuis1JourFragment.
                    BabyCareUtils.launch_fragment2(activity,new TouxDepuis1JourFragment(), R.id.container_toux_3m5y);
                }
            });
            btn_non.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**
                     * la tosse de l'enfant n'est pas inquietant
                     * */
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("tosse_inquietante", false).apply();
                    // A no skips TouxDepuis1JourFragment, so tosse_depuis1_jour is left unwritten
                    // on this path.
                    BabyCareUtils.launch_fragment2(activity,new TouxDepuis1JourFragment.RespirationBruyanteFragment(), R.id.container_toux_3m5y);
                }
            });


        }

        @Override
        public void onStart() {
            super.onStart();
            // Runs after onActivityCreated in the fragment lifecycle, so the button fields are
            // already assigned here.
            btn_oui.setText(R.string.tosse_inquietante_oui);
            btn_non.setText(R.string.tosse_inquietante_non);
        }

        /**
         * tousse depuis 1 jours
         */
        public static class TouxDepuis1JourFragment extends Fragment{
            // question
            private TextView question;

            // bouton oui
            private Button btn_oui;

            // bouton non
            private Button btn_non;


            @Nullable
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_signe_generale,container,false);
            }



            @Override
            public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                final AppCompatActivity activity = (AppCompatActivity) getActivity();
                btn_oui =  (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
                btn_non =  (Button) activity.findViewById(R.id.btn_signe_generaux_non);
                question =  (TextView) activity.findViewById(R.id.question_signe_generaux);
                question.setText(R.string.tosse_depuis1_jour);
                // Unlike the earlier steps, both answers here lead to the same next step; only the
                // stored value differs.
                btn_oui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /**
                         * tousse depuis 1 jour
                         * */
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean("tosse_depuis1_jour", true).apply();
                        // Fragments are public static nested classes, as the framework requires to
                        // recreate them without an enclosing instance.
                        BabyCareUtils.launch_fragment2(activity,new RespirationBruyanteFragment(), R.id.container_toux_3m5y);
                    }
                });
                btn_non.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /**
                         * ne tousse pas depuis un jour
                         * */
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean("tosse_depuis1_jour", false).apply();
                        // Same target as the yes branch, so the chain always reaches
                        // RespirationBruyanteFragment from here.
                        BabyCareUtils.launch_fragment2(activity,new RespirationBruyanteFragment(), R.id.container_toux_3m5y);
                    }
                });

            }

            @Override
            public void onStart() {
                super.onStart();
                btn_oui.setText(R.string.tosse_depuis1_jour_oui);
                btn_non.setText(R.string.tosse_depuis1_jour_non);
            }

            /**
             * respiration bruyante
             */
            public static class RespirationBruyanteFragment extends Fragment{
                // question
                private TextView question;

                // bouton oui
                private Button btn_oui;

                // bouton non
                private Button btn_non;


                @Nullable
                @Override
                public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                    return inflater.inflate(R.layout.fragment_signe_generale,container,false);
                }



                @Override
                public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                    super.onActivityCreated(savedInstanceState);
                    final AppCompatActivity activity = (AppCompatActivity) getActivity();
                    btn_oui =  (Button) activity.findViewById(R.id.btn_signe_generaux_oui);
                    btn_non =  (Button) activity.findViewById(R.id.btn_signe_generaux_non);
                    question =  (TextView) activity.findViewById(R.id.question_signe_generaux);
                    // Last question of the chain, and the step reached by every path through it.
                    question.setText(R.string.respiration_bruyant);
                    btn_oui.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /**
                             * respiration bruyant
                             * */
                            SharedPreferences sharedPreferences = activity.getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("respiration_bruyant", true).apply();
                            // Both answers leave the chain for Toux3m5yNezDilateFragment; only
                            // respiration_bruyant differs between them.
                            BabyCareUtils.launch_fragment2(activity,new Toux3m5yNezDilateFragment(), R.id.container_toux_3m5y);
                        }
                    });
                    btn_non.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /**
                             * respiration normal
                             * */
                            SharedPreferences sharedPreferences = activity.getSharedPreferences("toux_3m5y",MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("respiration_bruyant", false).apply();
                            BabyCareUtils.launch_fragment2(activity,new Toux3m5yNezDilateFragment(), R.id.container_toux_3m5y);
                        }
                    });


                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Set on each start, like the labels of the other steps, since the same two
                    // button ids are reused by every step.
                    btn_oui.setText(R.string.respiration_bruyant_oui);
                    btn_non.setText(R.string.respiration_bruyant_non);
                }
            }
        }

    }
}
