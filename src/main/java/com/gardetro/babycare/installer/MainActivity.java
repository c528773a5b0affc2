/*
 * Shows the app description screen and, when its button is pressed, resumes installation at the
 * first step not yet recorded. Steps record named flags through save_installation_pref, and the
 * click handler tests those flags from the most complete combination down to the least, opening
 * the fragment after the last finished step. The static back_btn flag from BabyCareUtils decides
 * whether the back key is honoured. The nested TermServiceFragment is the first step: it records
 * acceptance and opens phone registration, or shows the terms text.
 */
package com.gardetro.babycare.installer;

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

import static com.gardetro.babycare.utils.BabyCareUtils.back_btn;
import static com.gardetro.babycare.utils.BabyCareUtils.launch_fragment;
import static com.gardetro.babycare.utils.BabyCareUtils.retrieve_installation_pref;
import static com.gardetro.babycare.utils.BabyCareUtils.save_installation_pref;

/**
 * This is a main activity class to display or install BabyCare apps
 */

public final class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_care_description);

        Button next_btn = findViewById(R.id.btn_app_description);

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chains share their leading terms, so the most complete one must be tested
                // first; with only "register_number_fragment" and "term_service_fragment" saved,
                // the first three tests fail and ConfirmNumberFragment opens.
                if (retrieve_installation_pref(MainActivity.this, "register_number_fragment")
                        && retrieve_installation_pref(MainActivity.this, "term_service_fragment")
                        && retrieve_installation_pref(MainActivity.this, "confirm_number_fragment")
                        && retrieve_installation_pref(MainActivity.this, "user_info_fragment")
                        && retrieve_installation_pref(MainActivity.this, "child_registration_fragment")){

                    //go back to subscription choice page
                    launch_fragment(MainActivity.this, new ChildRegistrationFragment.ChoixAbonnement());

                }else if(retrieve_installation_pref(MainActivity.this, "register_number_fragment")
                        && retrieve_installation_pref(MainActivity.this, "term_service_fragment")
                        && retrieve_installation_pref(MainActivity.this, "confirm_number_fragment")
                        && retrieve_installation_pref(MainActivity.this, "user_info_fragment")){

                    //go back to registration child page
                    launch_fragment(MainActivity.this, new ChildRegistrationFragment());

                }else if(retrieve_installation_pref(MainActivity.this, "register_number_fragment")
                        && retrieve_installation_pref(MainActivity.this, "term_service_fragment")
                        && retrieve_installation_pref(MainActivity.this, "confirm_number_fragment")){

                    //go back to user info page
                    launch_fragment(MainActivity.this, new UserInfoFragment());

                }else if (retrieve_installation_pref(MainActivity.this, "register_number_fragment")
                        && retrieve_installation_pref(MainActivity.this, "term_service_fragment")){

                    //go back to phone confirmation page
                    launch_fragment(MainActivity.this, new ConfirmNumberFragment());

                }else if (retrieve_installation_pref(MainActivity.this, "term_service_fragment")){

                    //go back to registration phone page
                    launch_fragment(MainActivity.this, new RegisterPhoneFragment());

                }else{
                    // Reached when not even the terms step was recorded, so a fresh install starts
                    // at the terms screen.
                    launch_fragment(MainActivity.this, new TermServiceFragment());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While back_btn is false the key press is simply ignored; ConfirmNumberFragment clears it
        // after a successful code check and TermServiceFragment sets it again.
        if(back_btn){
            super.onBackPressed();
        }
    }

    /**
     * First installation step; both of its buttons enable the back key before moving to the next
     * fragment.
     */
    public static class TermServiceFragment extends Fragment{

        private AppCompatActivity activity;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_term_service, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // As in the other fragments, views are looked up on the host activity, which already
            // holds this fragment's inflated layout.
            activity = (AppCompatActivity) getActivity();

            Button btn_continue =  activity.findViewById(R.id.install_agreement);
            TextView btn_term =  activity.findViewById(R.id.term_service);

            //continue button
            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //enable back button
                    back_btn = true;
                    //remember user to continue in update installation
                    save_installation_pref(activity, "term_service_fragment");
                    //launch phone registration
                    launch_fragment(activity, new RegisterPhoneFragment());
                }
            });

            //term of service
            btn_term.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //enable back button
                    back_btn = true;
                    // Viewing the terms does not save the step flag, so pressing the description
                    // button again still lands on the terms screen.
                    launch_fragment(activity, new ConditionUtilisation());
                }
            });
        }

        /**
         * Only inflates the terms layout and has no behaviour of its own.
         */
        public static class ConditionUtilisation extends  Fragment {

            @Nullable
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_condition_utilisation, container, false);
            }
        }
    }
}
