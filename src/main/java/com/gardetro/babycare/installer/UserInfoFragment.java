/*
 * Collects the user's first and last name, birth date, gender, and region, department and town,
 * checks them, and saves them to Realm before moving on to child registration. The department and
 * town spinners start with a single placeholder entry. They are handed to
 * BabyCareUtils.load_department and load_town together with the region and department spinners,
 * the progress bar and the lists that hold the loaded items. The nested DatePickerFragment writes
 * the chosen date into the birthday button's text, and onClick later reads that text back as the
 * birth date. After a successful Realm transaction the data is sent to the server, the step is
 * marked done in the installation preferences, and ChildRegistrationFragment is launched.
 */
package com.gardetro.babycare.installer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Arrondissement;
import com.gardetro.babycare.api.model.Departement;
import com.gardetro.babycare.utils.BabyCareUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;

public final class UserInfoFragment extends Fragment implements View.OnClickListener {
    private TextInputLayout layout_first_name, layout_last_name;
    private TextInputEditText user_first_name, user_last_name;
    private Spinner region, department, gender, town;
    private Button birthday;
    private AppCompatActivity activity;
    /**
     * Created in onActivityCreated and used by the spinner loaders and by sendToServer after
     * saving.
     */
    private ApiInterface api;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity) getActivity();

        Button btn_validate_user_info = activity.findViewById(R.id.btn_validate_user_info);
        // The form fields are found inside the container_user_info layout, while the button and
        // progress bar are found on the activity.
        RelativeLayout layout = activity.findViewById(R.id.container_user_info);

        layout_first_name = layout.findViewById(R.id.layout_first_name);
        user_first_name = layout.findViewById(R.id.user_fname);

        layout_last_name = layout.findViewById(R.id.layout_last_name);
        user_last_name = layout.findViewById(R.id.user_lname);

        ProgressBar user_info_progress = activity.findViewById(R.id.user_info_progress);

        //List Spinners
        gender = layout.findViewById(R.id.client_gender);
        region = layout.findViewById(R.id.client_region);
        department = layout.findViewById(R.id.client_department);
        town = layout.findViewById(R.id.client_town);

        //date chooser
        birthday = layout.findViewById(R.id.client_birth);

        BabyCareUtils.remove_error_background(user_first_name, layout_first_name);
        BabyCareUtils.remove_error_background(user_last_name, layout_last_name);
        BabyCareUtils.remove_error_background2(user_first_name, layout_first_name);
        BabyCareUtils.remove_error_background2(user_last_name, layout_last_name);

        //placeholder entries for department and town until a region is selected
        department.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, new String[]{
                getResources().getString(R.string.choisir)
        }));

        town.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, new String[]{
                getResources().getString(R.string.choisir)
        }));

        //lists filled by the department and town loaders
        final ArrayList<Departement> departements = new ArrayList<>();
        final ArrayList<Arrondissement> towns = new ArrayList<>();

        //Add gender data
        gender.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, BabyCareUtils.GENDER));

        //initialize api
        api = ApiClient.getClient().create(ApiInterface.class);

        // Position 0 of REGION acts as a prompt: isEnabled makes it unselectable in the dropdown
        // and getDropDownView draws it grey. The cast works because the root of
        // simple_spinner_dropdown_item is a TextView.
        region.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, BabyCareUtils.REGION) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;

                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                }
                return view;
            }
        });

        // Chains the spinners through BabyCareUtils: region is paired with the department spinner
        // and its list, then department with the town spinner and its list.
        BabyCareUtils.load_department(region, user_info_progress, api, department, activity, departements, getContext());
        BabyCareUtils.load_town(department, user_info_progress, api, town, activity, towns, getContext());

        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown through the activity's fragment manager under the tag
                // "date_picker"; it finds the birthday button again by id when a date is set.
                DialogFragment newFragment = new UserInfoFragment.DatePickerFragment();
                newFragment.show(activity.getSupportFragmentManager(), "date_picker");
            }
        });

        // The fragment's own onClick below handles validation and saving.
        btn_validate_user_info.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        //get values
        String first_name = user_first_name.getText().toString();
        String last_name = user_last_name.getText().toString();
        String birth_day = birthday.getText().toString();

        // If no date was picked, the button still shows the hint, so the birth day becomes
        // "00/00/00" before validation. The hint resource is trimmed but the button text is not,
        // so they match only when the button text has no surrounding spaces.
        if(birth_day.equals(getResources().getString(R.string.pick_date_hint).trim())) {
            birth_day = "00/00/00";
        }

        String sex = String.valueOf(gender.getSelectedItem());

        String reg = String.valueOf(region.getSelectedItem());
        String dept = String.valueOf(department.getSelectedItem());
        // Positions are kept for the department and town checks below, where position 0 counts as
        // no choice.
        int dept_pos = department.getSelectedItemPosition();

        String twn = String.valueOf(town.getSelectedItem());
        int twn_pos = town.getSelectedItemPosition();

        // A new dialog is made on each click; the success or error callback, or the catch block,
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getContext());

        // Checks run left to right and stop at the first failure: empty and length checks for each
        // name, then the age. 3650 and 36500 are 10 × 365 and 100 × 365 days, matching the 10 to
        // 100 years named in the message.
        if(BabyCareUtils.validate_empty_text(first_name, layout_first_name) && BabyCareUtils.validate_text_length(first_name, layout_first_name, activity)
                && BabyCareUtils.validate_empty_text(last_name, layout_last_name) && BabyCareUtils.validate_text_length(last_name, layout_last_name, activity)
                && BabyCareUtils.verify_age(birth_day, getContext(), 3650, 36500, "Date doit etre comprise de 10 ans et 100 ans")) {

            // Department is checked before town, so only one missing-choice toast appears per
            // click.
            if (dept_pos != 0) {

                if (twn_pos != 0) {

                    Realm realm_instance = Realm.getDefaultInstance();

                    // Copied to a final local because birth_day is reassigned above and so cannot
                    // be captured by the anonymous classes.
                    final String finalBirth_day = birth_day;
                    try {

                        BabyCareUtils.progress_dialog(dialog);

                        // executeTransactionAsync runs execute on a background thread with its own
                        // Realm, then calls OnSuccess or OnError back on the calling thread.
                        realm_instance.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(@Nullable Realm realm) {

                                if (realm != null) {

                                    // client_id was stored by RegisterPhoneFragment after the
                                    // activation-code request; 0 is used if it is absent.
                                    int user_id = activity.getSharedPreferences("installation", Context.MODE_PRIVATE).getInt("client_id", 0);

                                    BabyCareUtils.save_user_info(activity, realm, first_name, last_name, finalBirth_day, sex, reg, dept, twn, user_id);

                                }
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                dialog.dismiss();

                                Toast.makeText(getContext(), activity.getText(R.string.sucess),
                                        Toast.LENGTH_SHORT).show();

                                //send to server
                                BabyCareUtils.sendToServer(finalBirth_day, first_name, last_name, sex, twn, activity, api);

                                // Marks this installation step as done under the key
                                // "user_info_fragment" before moving on.
                                BabyCareUtils.save_installation_pref(activity, "user_info_fragment");

                                BabyCareUtils.launch_fragment(activity, new ChildRegistrationFragment());

                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(@NonNull Throwable error) {
                                // On failure only the dialog is dismissed and the error logged;
                                // the form stays on screen with its values.
                                error.printStackTrace();
                                dialog.dismiss();
                                Log.d("PENN user info", ":: " + error.getMessage());
                            }
                        });


                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    } finally {
                        // The instance opened above is closed whether or not starting the
                        // transaction threw.
                        realm_instance.close();
                    }

                } else {
                    Toast.makeText(getContext(), activity.getText(R.string.ville_required), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), activity.getText(R.string.departement_required), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dialog for picking the birth date; it holds no reference to the enclosing fragment and
     * reaches the birthday button through the activity.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getContext(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            RelativeLayout layout = getActivity().findViewById(R.id.container_user_info);
            Button date = layout.findViewById(R.id.client_birth);
            // DatePickerDialog counts months from 0, so January arrives as 0 and is shifted to 1
            // before formatting. For example, 5 March 2000 becomes day 5, month 3 and year 2000,
            // written as day/month/year with the month passed through BabyCareUtils.date_month.
            month += 1;
            date.setText(String.valueOf(new StringBuilder().append(day).append("/").append(BabyCareUtils.date_month(month)).append("/").append(year)));
        }

    }
}
