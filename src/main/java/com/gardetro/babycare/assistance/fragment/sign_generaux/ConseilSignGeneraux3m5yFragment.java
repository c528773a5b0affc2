package com.gardetro.babycare.assistance.fragment.sign_generaux;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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

/**
 * Shows one advice text for a child aged 3 months to 5 years, chosen from the "type_temperature"
 * intent extra, the saved convulsion answer and two saved general signs. The toolbar, text view
 * and button it drives belong to the host activity, not to this fragment's own layout.
 */
public final class ConseilSignGeneraux3m5yFragment extends Fragment{
    private Toolbar toolbar;
    private String type_temperature;
    private TextView text_conseil;
    private FloatingActionButton fab;
    /**
     * Kept public and empty because the framework re-creates fragments through the no-argument
     * constructor.
     */
    public ConseilSignGeneraux3m5yFragment(){
        // Constructeur vide
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The views are looked up on the activity, so these ids must be present in the host
        // activity's layout, or the calls further down fail on null.
        toolbar = activity.findViewById(R.id.toolbar_symptom_observer_3m5y);

        text_conseil = activity.findViewById(R.id.conseil);
        fab = activity.findViewById(R.id.fab_symptom_observer_3m5y);

        // Stores "child" and "signe_general_3m5y" are read here but written elsewhere; a missing
        // key falls back to false, or " " for the name.
        SharedPreferences child = activity.getSharedPreferences("child",Context.MODE_PRIVATE);
        SharedPreferences signe_general = activity.getSharedPreferences("signe_general_3m5y",Context.MODE_PRIVATE);

        BabyCareUtils.init_toolbar(toolbar, activity);
        StringBuilder string_builder = new StringBuilder();
        // The title reads "<advice label> | <NAME>", for example "Conseil | LEO". With no saved
        // name the default " " leaves a blank after the bar.
        string_builder.append(getContext().getText(R.string.conseil))
                .append(" | ")
                .append(child.getString("name", " ").toUpperCase());
        toolbar.setTitle(string_builder);

        boolean vomit_il = signe_general.getBoolean("vomit_il", false);
        boolean reagir_appel = signe_general.getBoolean("reagir_appel", false);

        // This extra must be set by whoever starts the activity; if it is absent, the
        // equalsIgnoreCase calls below throw on null.
        type_temperature = activity.getIntent().getStringExtra("type_temperature");

        // This reads the "child" store again, under a second name.
        SharedPreferences convulse = activity.getSharedPreferences("child",Context.MODE_PRIVATE);

        // Only "ct23" and "ct1" set a text; any other value leaves the view's existing text
        // unchanged. The comparison ignores case.
        if(type_temperature.equalsIgnoreCase("ct23")){
            if(convulse.getBoolean("convulsion_yes", false)){
                processor_cyes_t23(vomit_il, reagir_appel);
            }
            else{
                processor_ct23(vomit_il, reagir_appel);
            }
        }
        else if(type_temperature.equalsIgnoreCase("ct1")){
            if(convulse.getBoolean("convulsion_yes", false)){
                processor_cyes_t1(vomit_il, reagir_appel);
            }
            else{
                processor_ct1(vomit_il, reagir_appel);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        fab.setVisibility(View.VISIBLE);

        // The type string is passed on so MaladieActivity gets the same temperature category this
        // advice was built from.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyCareUtils.launch_activity(getContext(), type_temperature, MaladieActivity.class);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hidden again on stop because the button is shared with the activity and must not stay
        // visible under other screens.
        fab.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the activity's default title, which onActivityCreated replaced with the child's
        // name.
        toolbar.setTitle(R.string.symptome_observer);
    }

    /*******************************************************************************************************************************************************************************
     *                                                                          TROUBLE DE LA CONVULSION
     *
     * Cette méthode permet de donner des conseils aux parents pour l'age de 3m-5a si l'enfant fait une convulsion
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     *******************************************************************************************************************************************************************************/
    private void processor_cyes_t23(boolean vomit_il, boolean reagir_appel){
        // Order sets priority: no reaction to a call outranks vomiting, which outranks neither.
        // Each level also splits on the shared BabyCareUtils.low_temperature flag, which this
        // method does not set.
        if (reagir_appel) {
            if(BabyCareUtils.low_temperature){
                text_conseil.setText(R.string.conseil_28b);
            }
            else {
                text_conseil.setText(R.string.conseil_28a);
            }
        }
        else if(vomit_il){
            if(BabyCareUtils.low_temperature){
                text_conseil.setText(R.string.conseil_27b);
            }
            else{
                text_conseil.setText(R.string.conseil_27a);
            }
        }
        else{
            if(BabyCareUtils.low_temperature){
                text_conseil.setText(R.string.conseil_24a);
            }
            else{
                text_conseil.setText(R.string.conseil_24);
            }
        }
    }

    /**************************************************************************************************************************************************
     *                                    PROCESSEUR DE TEMPERATURE
     * Cette méthode permet de donner des conseils aux parents pour l'age de 3m-5a suivant les caractéristiques de température donnée dans un intervalle de temps
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     ****************************************************************************************************************************************************/
    private void processor_ct23(boolean vomit_il, boolean reagir_appel){
        // Same priority as the convulsion branch, reagir_appel over vomit_il, with no split on low
        // temperature.
        if (reagir_appel) {
            text_conseil.setText(R.string.conseil_28);
        }
        else if(vomit_il) {
            text_conseil.setText(R.string.conseil_27);
        }
        else{
            text_conseil.setText(R.string.conseil_26);
        }
    }

    /*******************************************************************************************************************************************************************************
     *                                                                          TROUBLE DE LA CONVULSION
     *
     * Cette méthode permet de donner des conseils aux parents pour l'age de 3m-5a si l'enfant fait une convulsion
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     *******************************************************************************************************************************************************************************/
    private void processor_cyes_t1(boolean vomit_il, boolean reagir_appel){
        // Same priority order as processor_ct1, but it uses the "a" variants of the advice texts.
        if(reagir_appel){
            text_conseil.setText(R.string.conseil_8a);
        }
        else if(vomit_il){
            text_conseil.setText(R.string.conseil_7a);
        }
        else{
            text_conseil.setText(R.string.conseil_5a);
        }
    }

    /**************************************************************************************************************************************************
     *                                    PROCESSEUR DE TEMPERATURE
     * Cette méthode permet de donner des conseils aux parents pour l'age de 3m-5a suivant les caractéristiques de température donnée dans un intervalle de temps
     * Ce conseils porte sur les caractéristiques de température donnée dans un intervalle de temps
     ****************************************************************************************************************************************************/
    private void processor_ct1(boolean vomit_il, boolean reagir_appel){
        if(reagir_appel){
            text_conseil.setText(R.string.conseil_8);
        }
        else if(vomit_il) {
            text_conseil.setText(R.string.conseil_7);
        }
        else {
            text_conseil.setText(R.string.conseil_5);
        }
    }
}
