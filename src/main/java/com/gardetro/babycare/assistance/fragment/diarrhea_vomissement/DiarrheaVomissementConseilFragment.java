/*
 * Shows one piece of advice for a child with diarrhea or vomiting. The advice is chosen from
 * answers stored earlier in the "diarrhea_vomissement" preferences and from the age in the "child"
 * preferences. Once the activity exists, the fragment takes the activity's toolbar and text view
 * and sets the title to the advice label followed by the child's name in upper case. It then picks
 * a string resource through nested branches on age, on whether the symptoms lasted a day or more,
 * and on the episode code. onStart shows the activity's bottom navigation, onStop hides it again,
 * and onDestroy puts back the section title.
 */
package com.gardetro.babycare.assistance.fragment.diarrhea_vomissement;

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
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;

/**
 * The activity and toolbar fields are set in onActivityCreated, and the later lifecycle methods
 * use them, so those methods rely on that call having run first.
 */
public final class DiarrheaVomissementConseilFragment extends Fragment {

    /**
     * Assigned in onStart and hidden in onStop, so onStop relies on onStart having run for this
     * instance.
     */
    private BottomNavigationView nav_diarrhea_vomissement;
    private AppCompatActivity activity;
    private Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_view,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up on the activity, not on the inflated layout, so these ids must
        // already be in the activity's view hierarchy when this runs.
        activity = (AppCompatActivity) getActivity();

        toolbar = activity.findViewById(R.id.toolbar_diarrhea_vomissement);
        TextView text_conseil = activity.findViewById(R.id.conseil);

        SharedPreferences child = activity.getSharedPreferences("child",Context.MODE_PRIVATE);
        SharedPreferences diarrhea_vomissement = activity.getSharedPreferences("diarrhea_vomissement",Context.MODE_PRIVATE);

        BabyCareUtils.init_toolbar(toolbar,activity);

        StringBuilder string_builder = new StringBuilder();
        // With no stored name, the default single space makes the title the advice label followed
        // by the separator and a blank.
        string_builder.append(getContext().getText(R.string.conseil)).append(" | ")
                .append(child.getString("name"," ").toUpperCase());
        toolbar.setTitle(string_builder);


        boolean enfant_diarrhee = diarrhea_vomissement.getBoolean("enfant_diarrhee",false);
        boolean enfant_vomit = diarrhea_vomissement.getBoolean("enfant_vomit",false);

        // If diarrhea was reported, the diarrhea duration and episode keys are read; otherwise the
        // vomiting ones are. A child with both symptoms therefore gets advice based only on the
        // diarrhea answers.
        boolean diarrhee_plus_jour = diarrhea_vomissement.getBoolean(enfant_diarrhee ? "diarrhee_plus_jour" : "vomit_plus_jours",false);

        // "NAN" is the fallback when no episode answer was stored. It matches none of the four
        // codes tested below, so the advice text is left as the layout set it.
        String episode_diarrhea = diarrhea_vomissement.getString(enfant_diarrhee ? "episode_diarrhea" : "episode_vomit","NAN");

        // The age is stored as a string. A non-numeric value makes parseInt throw
        // NumberFormatException, and a missing value counts as 1, which takes the first branch.
        // Values up to 365 are the under-one branch. If neither diarrhea nor vomiting is set, no
        // branch sets any text.
        int child_age = Integer.parseInt(activity.getSharedPreferences("child",Context.MODE_PRIVATE).getString("age","1"));

        // enfant moin d'un an
        if(child_age < 366){

            // si l'enfant a eu des diarrhee ou des vomissement
            if(enfant_diarrhee || enfant_vomit){

                // diarrhee depuis un jour ou plus
                if(diarrhee_plus_jour){
                    // With a day or more of symptoms, only "moin4" gives conseil_18, and the other
                    // three codes give conseil_17. Example: "moin8" shows conseil_17 after a day
                    // or more, but conseil_18 when under a day.
                    if(episode_diarrhea.equalsIgnoreCase("moin4")){
                        text_conseil.setText(R.string.conseil_18);
                    }
                    else if(episode_diarrhea.equalsIgnoreCase("plus4") || episode_diarrhea.equalsIgnoreCase("moin8") ||
                            episode_diarrhea.equalsIgnoreCase("plus8")){
                        text_conseil.setText(R.string.conseil_17);
                    }
                }
                else{
                    // When under a day, "plus8" is the only code that moves to conseil_17.
                    if(episode_diarrhea.equalsIgnoreCase("moin4") || episode_diarrhea.equalsIgnoreCase("plus4") ||
                            episode_diarrhea.equalsIgnoreCase("moin8")){
                        text_conseil.setText(R.string.conseil_18);
                    }
                    else if(episode_diarrhea.equalsIgnoreCase("plus8")){
                        text_conseil.setText(R.string.conseil_17);
                    }
                }
            }
        }
        // enfant plus d'un an
        else{

            // si l'enfant a eu des diarrhee ou des vomissement
            if(enfant_diarrhee || enfant_vomit){

                // diarrhee depuis un jour ou plus
                if(diarrhee_plus_jour){
                    // Same decision table as the under-one branch, with conseil_35 in place of
                    // conseil_18 and conseil_36 in place of conseil_17.
                    if(episode_diarrhea.equalsIgnoreCase("moin4")){
                        text_conseil.setText(R.string.conseil_35);
                    }
                    else if(episode_diarrhea.equalsIgnoreCase("plus4") || episode_diarrhea.equalsIgnoreCase("moin8") ||
                            episode_diarrhea.equalsIgnoreCase("plus8")){
                        text_conseil.setText(R.string.conseil_36);
                    }
                }
                else{
                    if(episode_diarrhea.equalsIgnoreCase("moin4") || episode_diarrhea.equalsIgnoreCase("plus4") ||
                            episode_diarrhea.equalsIgnoreCase("moin8")){
                        text_conseil.setText(R.string.conseil_35);
                    }
                    else if(episode_diarrhea.equalsIgnoreCase("plus8")){
                        text_conseil.setText(R.string.conseil_36);
                    }
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up again on each start, so the field refers to the view that onStop will hide.
        nav_diarrhea_vomissement = activity.findViewById(R.id.nav_diarrhea_vomissement);
        nav_diarrhea_vomissement.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        nav_diarrhea_vomissement.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar belongs to the activity and outlives this fragment, so the advice title set
        // earlier is replaced by the section title here.
        toolbar.setTitle(R.string.diarrhée_vomissement);
    }
}
