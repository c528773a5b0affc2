/*
 * Shows one piece of advice for a baby, chosen from four yes/no answers stored in the
 * "signe_general" preferences and a period code read from the host activity's "type_temperature"
 * intent extra. onActivityCreated finds the host's toolbar and advice text view, titles the
 * toolbar with the child's name, reads the answers and then calls all five processor methods in
 * turn. Each processor acts only when the code matches its own value or values, and those values
 * don't overlap, so at most one of them writes the text or starts MaladieActivity. onStart and
 * onStop show and hide the activity's bottom navigation bar, and onDestroy puts back the generic
 * toolbar title.
 */
package com.gardetro.babycare.assistance.fragment.sign_generaux;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.MaladieActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

public final class ConseilSignGenerauxFragment extends Fragment {
    /**
     * Set in onActivityCreated and reused later by onStart and processor_a2_t2. The fragment
     * lifecycle runs onActivityCreated before onStart, so it is never read before it is assigned.
     */
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView text_conseil;
    /**
     * Looked up in onStart rather than onActivityCreated. onStop depends on onStart having run
     * first to set it.
     */
    private BottomNavigationView nav_symptom_observer;
    /**
     * The framework re-creates fragments through a public no-argument constructor, so this
     * constructor must stay, and it must take no arguments.
     */
    public ConseilSignGenerauxFragment(){
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared layout carries the advice text view. By onActivityCreated this view is
        // attached to the activity, which is why text_conseil can be found through the activity.
        return inflater.inflate(R.layout.fragment_text_view, container, false);
    }

    /**
     * Every view here is looked up in the host activity. The host must therefore be an
     * AppCompatActivity whose layout holds toolbar_symptom_observer, conseil and
     * nav_symptom_observer, or the cast and the later calls fail.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity)getActivity();
        toolbar = activity.findViewById(R.id.toolbar_symptom_observer);
        text_conseil = activity.findViewById(R.id.conseil);

        // The "child" store gives the name for the title. A missing name falls back to a single
        // space, so the title still reads as advice text, " | ", then that space.
        SharedPreferences child = activity.getSharedPreferences("child",Context.MODE_PRIVATE);
        SharedPreferences sign_general = activity.getSharedPreferences("signe_general",Context.MODE_PRIVATE);

        // The toolbar is prepared by the helper first, and the title set just after it overrides
        // any title the helper may have set.
        BabyCareUtils.init_toolbar(toolbar, activity);
        StringBuilder string_builder = new StringBuilder();
        // The title is the advice label, then " | ", then the child's name in upper case. For
        // example, a stored name "abc" gives the label followed by " | ABC".
        string_builder.append(getContext().getText(R.string.conseil))
                .append(" | ")
                .append(child.getString("name", " ").toUpperCase());
        toolbar.setTitle(string_builder);

        // A missing key reads as false. A store with no answers therefore lands in the all-false
        // branch of whichever processor matches the code.
        boolean incapable_alimenter = sign_general.getBoolean("incapable_alimenter", false);
        boolean vomit_il = sign_general.getBoolean("vomit_il", false);
        boolean pareil_fatigue = sign_general.getBoolean("pareil_fatigue", false);
        boolean reagir_appel = sign_general.getBoolean("reagir_appel", false);

        // The extra must be present: each processor calls equalsIgnoreCase on it, so a null value
        // throws NullPointerException in the first processor call.
        String type_temperature = activity.getIntent().getStringExtra("type_temperature");

        // All five run unconditionally, and their order does not matter because each checks a
        // different code. A code that none of them matches leaves the text view as the layout
        // inflated it.
        processor_a1_t1(incapable_alimenter, vomit_il, pareil_fatigue, reagir_appel, type_temperature);
        processor_a1_t2(incapable_alimenter, vomit_il, pareil_fatigue, reagir_appel, type_temperature);
        processor_a1_t3(incapable_alimenter, vomit_il, pareil_fatigue, reagir_appel, type_temperature);
        processor_a2_t1(incapable_alimenter, vomit_il, pareil_fatigue, reagir_appel, type_temperature);
        processor_a2_t2(incapable_alimenter, vomit_il, pareil_fatigue, reagir_appel, type_temperature);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The bar belongs to the activity, so it is fetched here and made visible only while this
        // fragment is started.
        nav_symptom_observer = activity.findViewById(R.id.nav_symptom_observer);
        nav_symptom_observer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();

        // onStop hides the bar again, so it shows only between onStart and onStop of this
        // fragment.
        nav_symptom_observer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar field was set in onActivityCreated. Restoring the generic title here undoes
        // the child-specific title on the shared toolbar.
        toolbar.setTitle(R.string.symptome_observer);
    }

    /*******************************************************************************************************************************************************************************
     *                                                                          PROCESSEUR DE MALADIE DE L'AGE 2 à 6 MOIS (PERIODE 2 ET 3)
     *
     * Cette méthode permet de donner des conseils aux parents pour l'age de 2 à 6 mois sur la prise en charge du patient.
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     *******************************************************************************************************************************************************************************/

    private void processor_a2_t2(boolean incapable_alimenter, boolean vomit_il, boolean pareil_fatigue, boolean reagir_appel, String type_temperature){
        // One table serves both codes. If reagir_appel is true, every path gives conseil_11.
        // Otherwise vomit_il true gives conseil_10, whatever the other answers are. Otherwise
        // incapable_alimenter or pareil_fatigue being true gives conseil_9. Only when all four
        // answers are false do the two codes differ.
        if(type_temperature.equalsIgnoreCase("a2t2") || type_temperature.equalsIgnoreCase("a2t3")){
            if (!incapable_alimenter) { // FALSE : NON

                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        // When all four answers are false, "a2t2" falls to the else branch and
                        // starts MaladieActivity without the type extra. When reagir_appel is
                        // true, both types show conseil_11.
                        if (!reagir_appel && type_temperature.equalsIgnoreCase("a2t3")) {
                            text_conseil.setText(R.string.conseil_3);
                        } else if (reagir_appel) {
                            text_conseil.setText(R.string.conseil_11);
                        } else {
                            // In this case the text view is left unchanged and the fragment stays
                            // where it is. processor_a1_t2 differs: it pops the back stack before
                            // launching.
                            activity.startActivity(new Intent(getContext(), MaladieActivity.class));
                        }
                    } else { // TRUE : OUI

                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                } else { // TRUE : OUI
                    // Once vomit_il is true, pareil_fatigue changes nothing here. Both inner
                    // branches give conseil_10, or conseil_11 when reagir_appel is true.
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                }
            }
            else { // TRUE : OUI
                // When incapable_alimenter is true, pareil_fatigue is ignored, and only vomit_il
                // picks between conseil_9 and conseil_10.
                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                } else { // TRUE : OUI
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                }
            }
        }
    }

    /*******************************************************************************************************************************************************************************
     *                                                                          PROCESSEUR DE MALADIE DE L'AGE 2 à 6 MOIS (PERIODE 1)
     *
     * Cette méthode permet de donner des conseils aux parents pour l'age de 2 à 6 mois sur la prise en charge du patient.
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     *******************************************************************************************************************************************************************************/

    private void processor_a2_t1(boolean incapable_alimenter, boolean vomit_il, boolean pareil_fatigue, boolean reagir_appel, String type_temperature){
        // If reagir_appel is true, every path gives conseil_8. Otherwise the answers map as
        // follows: all false gives conseil_2; pareil_fatigue alone gives conseil_7; vomit_il
        // without pareil_fatigue gives conseil_6; vomit_il with pareil_fatigue gives conseil_7.
        if(type_temperature.equalsIgnoreCase("a2t1")){

            if (!incapable_alimenter) { // FALSE : NON
                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_2);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else {
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_7);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                } else { // TRUE : OUI
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_6);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_7);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                }
            } else { // TRUE : OUI
                // When incapable_alimenter is true, pareil_fatigue is ignored. No vomiting gives
                // conseil_5 and vomiting gives conseil_7, unless reagir_appel is true. Trace:
                // incapable=true, vomit=false, fatigue=true, reagir=false gives conseil_5.
                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_5);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_5);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                } else { // TRUE : OUI
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_7);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_7);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                }
            }
        }
    }

    /*******************************************************************************************************************************************************************************
     *                                                                          PROCESSEUR DE MALADIE DE L'AGE 0 à 2 MOIS ( PERIODE 3 )
     *
     * Cette méthode permet de donner des conseils aux parents pour l'age de 0 à 2 mois sur la prise en charge du patient.
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     *******************************************************************************************************************************************************************************/

    private void processor_a1_t3(boolean incapable_alimenter, boolean vomit_il, boolean pareil_fatigue, boolean reagir_appel, String type_temperature){
        // This is the same decision table as the "a2t3" case of processor_a2_t2. reagir_appel true
        // gives conseil_11. Otherwise vomit_il gives conseil_10. Otherwise incapable_alimenter or
        // pareil_fatigue gives conseil_9, and all false gives conseil_3.
        if(type_temperature.equalsIgnoreCase("a1t3")){
            if (!incapable_alimenter) { // FALSE : NON
                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_3);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else { // TRUE : OUI
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                } else { // TRUE : OUI
                    // With vomit_il true, the result no longer depends on pareil_fatigue:
                    // conseil_10, or conseil_11 if reagir_appel is true.
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                }
            } else { // TRUE : OUI
                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                } else { // TRUE : OUI
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_10);
                        } else { // TRUE : OUI
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                }
            }
        }
    }

    /*******************************************************************************************************************************************************************************
     *                                                                          PROCESSEUR DE MALADIE DE L'AGE 0 à 2 MOIS ( PERIODE 2 )
     *
     * Cette méthode permet de donner des conseils aux parents pour l'age de 0 à 2 mois sur la prise en charge du patient.
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     *******************************************************************************************************************************************************************************/

    private void processor_a1_t2(boolean incapable_alimenter, boolean vomit_il, boolean pareil_fatigue, boolean reagir_appel, String type_temperature){
        // This method tests incapable_alimenter being true first, the reverse of the other
        // processors. Its results match the "a2t2" case of processor_a2_t2: conseil_11 whenever
        // reagir_appel is true, otherwise conseil_10 on vomiting, otherwise conseil_9 if
        // incapable_alimenter or pareil_fatigue is true.
        if(type_temperature.equalsIgnoreCase("a1t2")){
            if (incapable_alimenter) {

                if (!vomit_il) {
                    if (!pareil_fatigue) {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_9);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                } else {
                    // Vomiting with incapable_alimenter true gives conseil_10 regardless of
                    // pareil_fatigue. Only reagir_appel raises it to conseil_11.
                    if (!pareil_fatigue) {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                }
            } else {
                if (vomit_il) { // TRUE : OUI

                    if (!pareil_fatigue) {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_10);
                        } else {
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                } else { // FALSE : NON
                    if(!pareil_fatigue){ // FALSE : NON
                        if(!reagir_appel){ // FALSE : NON
                            // All four answers are false here. The top back-stack entry is popped
                            // first; popBackStack is asynchronous and takes effect later. The code
                            // is then passed on to MaladieActivity through the helper, with no
                            // advice text set.
                            getFragmentManager().popBackStack();
                            BabyCareUtils.launch_activity(getContext(), type_temperature, MaladieActivity.class);
                        }
                        else{
                            text_conseil.setText(R.string.conseil_11);
                        }
                    }
                    else{
                        // This branch checks reagir_appel being true first, but it gives the same
                        // outcome as its siblings: conseil_11 if reagir_appel is true, else
                        // conseil_9 for pareil_fatigue alone.
                        if(reagir_appel){
                            text_conseil.setText(R.string.conseil_11);
                        }
                        else{
                            text_conseil.setText(R.string.conseil_9);
                        }
                    }
                }
            }
        }
    }

    /*******************************************************************************************************************************************************************************
     *                                                                          PROCESSEUR DE MALADIE DE L'AGE 0 à 2 MOIS ( PERIODE 1 )
     *
     * Cette méthode permet de donner des conseils aux parents pour l'age de 0 à 2 mois sur la prise en charge du patient.
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     *******************************************************************************************************************************************************************************/
    private void processor_a1_t1(boolean incapable_alimenter, boolean vomit_il, boolean pareil_fatigue, boolean reagir_appel, String type_temperature){
        // If reagir_appel is true, every path gives conseil_8. Otherwise vomit_il gives conseil_6.
        // Otherwise incapable_alimenter or pareil_fatigue gives conseil_4, and all four false
        // gives conseil_1.
        if(type_temperature.equalsIgnoreCase("a1t1")){
            if (!incapable_alimenter) { // FALSE : NON

                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_1);
                        } else { // TRUE : OUI
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else { // TRUE : OUI
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_4);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                } else { // TRUE : OUI
                    // Trace: incapable=false, vomit=true, fatigue=true, reagir=false gives
                    // conseil_6, the same as with pareil_fatigue false.
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_6);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_6);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                }
            } else { // TRUE : OUI
                // With incapable_alimenter true and no vomiting, the result is conseil_4 whatever
                // pareil_fatigue is, matching the pareil_fatigue-only case above.
                if (!vomit_il) { // FALSE : NON
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_4);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_4);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                } else { // TRUE : OUI
                    // With both incapable_alimenter and vomit_il true, vomiting decides the
                    // result: conseil_6, or conseil_8 if reagir_appel is true.
                    if (!pareil_fatigue) { // FALSE : NON
                        if (!reagir_appel) { // FALSE : NON
                            text_conseil.setText(R.string.conseil_6);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    } else {
                        if (!reagir_appel) {
                            text_conseil.setText(R.string.conseil_6);
                        } else {
                            text_conseil.setText(R.string.conseil_8);
                        }
                    }
                }
            }
        }
    }
}
