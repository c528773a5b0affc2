package com.gardetro.babycare.assistance.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;

import java.util.Calendar;

/**
 * Form fragment that adds a child; it looks up its views on the host activity, so the layout must
 * be attached before onActivityCreated runs.
 */
public final class AssistanceAddChildren extends Fragment implements View.OnClickListener {
    private Button child_birthday;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private Spinner gender;
    private TextInputEditText assistance_nom_enfant;
    private TextInputLayout layout_assistance_child_name;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assistance_add_children, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = ((AppCompatActivity) getActivity());
        toolbar = activity.findViewById(R.id.toolbar_assistance);
        Button add_child_btn = activity.findViewById(R.id.assistance_btn_add_children);
        Button terminate = activity.findViewById(R.id.assistance_terminate_add);
        child_birthday = activity.findViewById(R.id.assitance_child_birthday);
        gender = activity.findViewById(R.id.assistance_child_gender);
        assistance_nom_enfant = activity.findViewById(R.id.assistance_nom_enfant);
        layout_assistance_child_name = activity.findViewById(R.id.layout_assistance_child_name);


        BabyCareUtils.init_toolbar(toolbar, activity, R.string.add_children);
        gender.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, BabyCareUtils.GENDER));

        BabyCareUtils.remove_error_background(assistance_nom_enfant, layout_assistance_child_name);

        BabyCareUtils.remove_error_background2(assistance_nom_enfant, layout_assistance_child_name);

        // open the date picker
        child_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(activity.getSupportFragmentManager(), "date_picker");
            }
        });

        //verify the different text field to enable and disable the button
        BabyCareUtils.activate_register_btn1(add_child_btn, child_birthday, assistance_nom_enfant, activity);
        BabyCareUtils.activate_register_btn2(add_child_btn, child_birthday, assistance_nom_enfant, activity);

        add_child_btn.setOnClickListener(this);

        process_next_btn(terminate);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The service lookup can return null, so the keyboard is hidden only when a manager is
        // available.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(assistance_nom_enfant.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        //We get the various text body information from the view and do the various control tests
        String birthday = child_birthday.getText().toString();
        // The button shows the hint text until a date is picked, so a birthday equal to the
        // trimmed hint means no date was chosen and is treated as null.
        if (birthday.equals(getResources().getString(R.string.pick_date_hint).trim())) {
            birthday = null;
        }
        String child_name = assistance_nom_enfant.getText().toString();

        //verifying that we do not have empty values and the size of the entered texts is valid
        if (birthday != null) {
            if (BabyCareUtils.validate_empty_text(child_name, layout_assistance_child_name) &&
                    BabyCareUtils.validate_text_length(child_name, layout_assistance_child_name, activity)) {

                // The age must fall between 1 and 1825 days, which is 5 years of 365 days; the
                // message is shown when the date is outside that range.
                if ((BabyCareUtils.verify_age(birthday, getContext(), 1, 1825, "Date doit etre comprise de 1 jour et 5 ans"))) {       // verify date

                    //we set the child change mode to true
                    activity.getSharedPreferences("babycare", Context.MODE_PRIVATE).edit().putBoolean("child_change", true).apply();
                    //we save the information of the child in the local base
                    BabyCareUtils.save_child_info(birthday, child_name, assistance_nom_enfant, child_birthday, gender, getContext(), activity);
                }
            }
        }
    }

    /**
     * @param btn_next Button to process the click event
     */
    private void process_next_btn(Button btn_next) {
        //Saves the child if the form is valid, then goes back
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Same logic as above to control the input information of the form
                String birthday = child_birthday.getText().toString();
                if (birthday.equals(getResources().getString(R.string.pick_date_hint).trim())) {
                    birthday = null;
                }
                String child_name = assistance_nom_enfant.getText().toString();

                // A missing date or a name of 0 or 1 characters counts as an unfinished form, so
                // the screen closes without saving or showing an error.
                if (birthday == null || child_name.length() <= 1) {
                    //Either no information or incomplete information was entered for the child, so nothing is saved
                    activity.onBackPressed();
                } else {

                    // If the age check fails, the screen stays open so the date can be corrected;
                    // only a successful save goes back.
                    if ((BabyCareUtils.verify_age(birthday, getContext(), 1, 1825, "Date doit etre comprise de 1 jour et 5 ans"))) {
                        // The flag is written before saving so that other screens reading
                        // "child_change" know the list of children must be reloaded.
                        activity.getSharedPreferences("babycare", Context.MODE_PRIVATE).edit().putBoolean("child_change", true).apply();

                        BabyCareUtils.save_child_info(birthday, child_name, assistance_nom_enfant, child_birthday, AssistanceAddChildren.this.gender, getContext(), activity);
                        activity.onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The toolbar belongs to the activity and outlives this fragment, so its title is set back
        // to the assistance title here.
        toolbar.setTitle(R.string.assistance);
    }

    /**
     * Classe qui gere la pop-up de calendrier.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //mois actuel qui sera affiché dans la pop-up quand l'user clicke sur le champ date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getContext(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker is a separate dialog fragment, so it finds the birthday button through
            // the host activity rather than through a reference.
            Button child_birthday = getActivity().findViewById(R.id.assitance_child_birthday);
            // DatePickerDialog gives the month from 0 (January is 0), so it is increased before
            // formatting; for example 11 becomes 12 for December.
            month++;
            child_birthday.setText(day + "/" + BabyCareUtils.date_month(month) + "/" + year);
        }
    }
}
