/*
 * Shows the vaccination section. One entry opens a campaign fragment with a fixed title and advice
 * text. The other opens a calendar fragment whose two cards open AgeVaccinationFragment or
 * MaladieFragment in the same container. Each fragment sets its own toolbar title when set up and
 * sets the section title back when destroyed. The fragments share no state, so nothing is saved or
 * restored.
 */
package com.gardetro.babycare.conseils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.conseils.fragment.AgeVaccinationFragment;
import com.gardetro.babycare.conseils.fragment.MaladieFragment;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public final class VaccinationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination);
        BabyCareUtils.init_toolbar((Toolbar) findViewById(R.id.toolbar_vaccination),this,R.string.vaccination);
        BottomNavigationView nav_vaccination = (BottomNavigationView) findViewById(R.id.nav_vaccination);
        init_bottom_navigation(nav_vaccination);
    }

    /**
     * The tapped view's id picks the fragment, which goes into container_vaccination; any other id
     * throws UnsupportedOperationException.
     */
    public void launch_vacination_submenu(View view){
        switch (view.getId()){
            case R.id.calender_vaccination:
                BabyCareUtils.launch_fragment(this, new CalenderVaccinationFragment(),R.id.container_vaccination);
                break;
            case R.id.campagne_vaccination:
                BabyCareUtils.launch_fragment(this, new CampagneVaccinationFragment(),R.id.container_vaccination);
                break;
            default:throw new UnsupportedOperationException("invalid int");
        }
    }

    /**
     * Its title and text come from fixed resource ids, so it keeps no state between recreations.
     */
    public static class CampagneVaccinationFragment extends Fragment{

        private AppCompatActivity activity;
        private Toolbar toolbar ;
        private BottomNavigationView nav_vaccination;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_vaccination_campagne,container,false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = (AppCompatActivity) getActivity();
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_vaccination);
            // The text view is found through the activity, which works because this fragment's
            // layout is attached by the time onActivityCreated runs.
            TextView conseil_vaccination_campagne = (TextView) activity.findViewById(R.id.conseil_vaccination_campagne);
            BabyCareUtils.init_toolbar(toolbar,activity,R.string.campagne_vaccination);
            conseil_vaccination_campagne.setText(R.string.conseil_vaccination_campagne);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The bar is shown on every start and hidden in onStop, so it is visible only while
            // this fragment is started.
            nav_vaccination = (BottomNavigationView) activity.findViewById(R.id.nav_vaccination);
            nav_vaccination.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            nav_vaccination.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Resets the toolbar to the section title set in the activity's onCreate.
            toolbar.setTitle(R.string.vaccination);
        }
    }

    /**
     * Acts as a menu: its two cards each open another fragment in container_vaccination.
     */
    public static class CalenderVaccinationFragment extends Fragment{

        private AppCompatActivity activity;
        private Toolbar toolbar ;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_vaccination_calender,container,false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = (AppCompatActivity) getActivity();
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_vaccination);
            CardView age_correspond_enfant = (CardView) activity.findViewById(R.id.age_correspond_enfant);
            CardView maladie_proteger = (CardView) activity.findViewById(R.id.maladie_proteger);
            BabyCareUtils.init_toolbar(toolbar,activity,R.string.calendre_vaccination);
            age_correspond_enfant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up when the card is tapped rather than taken from the
                    // field set above; the new fragment goes into the same container this fragment
                    // uses.
                    BabyCareUtils.launch_fragment((AppCompatActivity)CalenderVaccinationFragment.this.getActivity(),new AgeVaccinationFragment(), R.id.container_vaccination);
                }
            });
            maladie_proteger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same path as the age card, but opens the diseases screen.
                    BabyCareUtils.launch_fragment((AppCompatActivity)CalenderVaccinationFragment.this.getActivity(),new MaladieFragment(), R.id.container_vaccination);
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Puts back the section title in place of the calendar title set in onActivityCreated.
            toolbar.setTitle(R.string.vaccination);
        }
    }
}
