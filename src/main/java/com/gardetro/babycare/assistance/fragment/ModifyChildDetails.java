/*
 * Edits a stored child by replacing its Realm record with one built from the form. The form is
 * prefilled from the static name and birthday in ListChildrenAdapter, and those same static values
 * then serve as the key that finds the record to replace. A nested dialog writes the picked date
 * back into the birthday button's text, and that text is what gets validated and saved. A valid
 * save deletes the matching record, creates the new one in the same transaction, sets the
 * "child_change" preference flag and then navigates back.
 */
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
import com.gardetro.babycare.adapter.ListChildrenAdapter;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.utils.BabyCareUtils;

import io.realm.Realm;

import java.util.Calendar;

public final class ModifyChildDetails extends Fragment implements View.OnClickListener {
    private Button modify_child_birthday;
    private Toolbar toolbar;
    private Spinner modify_child_gender;
    private TextInputEditText modify_child_name;
    private AppCompatActivity activity;
    private TextInputLayout layout_modify_child_name;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_child_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = ((AppCompatActivity) getActivity());

        // Every view here is looked up on the activity, not on the fragment's own view, so the ids
        // must be unique within the activity's whole layout.
        toolbar = activity.findViewById(R.id.toolbar_assistance);
        modify_child_birthday = activity.findViewById(R.id.modify_child_birthday);
        modify_child_gender = activity.findViewById(R.id.modify_child_gender);
        modify_child_name = activity.findViewById(R.id.modify_child_name);
        layout_modify_child_name = activity.findViewById(R.id.layout_modify_child_name);
        Button btn_modify_children = activity.findViewById(R.id.btn_modify_children);

        BabyCareUtils.init_toolbar(toolbar, activity, R.string.modify_children);

        BabyCareUtils.remove_error_background(modify_child_name, layout_modify_child_name);

        BabyCareUtils.remove_error_background2(modify_child_name, layout_modify_child_name);

        //on affiche le nom et la date de naissance de l'enfant choisi
        modify_child_name.setText(ListChildrenAdapter.child_name);
        // These static values must still hold the chosen child's data at click time, because
        // onClick uses them to find the record being replaced.
        modify_child_birthday.setText(ListChildrenAdapter.child_birthday);
        //on definit la liste des sexes proposés
        modify_child_gender.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, BabyCareUtils.GENDER));
        modify_child_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                // The dialog holds no reference to this fragment; it finds the birthday button by
                // id through the activity.
                newFragment.show(activity.getSupportFragmentManager(), "date_picker");
            }
        });
        btn_modify_children.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when the manager
        // exists.
        if (imm != null)
            imm.hideSoftInputFromWindow(modify_child_name.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        //We get the various text body information from the view and do the various control tests
        final String birthday = modify_child_birthday.getText().toString();
        final String child_name = modify_child_name.getText().toString();

        //verifying that we do not have empty values and the size of the entered texts is valid
        //validation name
        if (BabyCareUtils.validate_empty_text(child_name, layout_modify_child_name) && BabyCareUtils.validate_text_length(child_name, layout_modify_child_name, activity)) {

            // The bounds are in days: 1825 is 5 × 365, which matches the message's range of one
            // day to five years. On failure nothing is saved and the screen stays open.
            if ((BabyCareUtils.verify_age(birthday, getContext(), 1, 1825, "Date doit etre comprise de 1 jour et 5 ans"))) {       // verify date_birth

                //we query the child in the bass and assign its information to the variable child, to later perform an update
                Realm realm_instance = Realm.getDefaultInstance();
                // The lookup uses the name and birthday as they were before editing, not the new
                // form values. findFirst returns null when nothing matches, and only the first
                // match is replaced if several share both values.
                final Child child = realm_instance.where(Child.class).equalTo("name", ListChildrenAdapter.child_name).and()
                        .equalTo("birthday", ListChildrenAdapter.child_birthday).findFirst();

                //we update the information of the child
                realm_instance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        if (child != null) {
                            // The old record is deleted and a new one is created rather than
                            // updated in place. Because both steps run inside one
                            // executeTransaction, either both are applied or neither is.
                            child.deleteFromRealm();
                        }
                        Child new_child = realm.createObject(Child.class);
                        new_child.setName(child_name);
                        new_child.setBirthday(birthday);
                        // executeTransaction runs synchronously on this thread, so reading the
                        // spinner inside it is allowed.
                        new_child.setGender(modify_child_gender.getSelectedItem().toString());
                    }
                });
                // The instance opened above is closed here; the child reference is not used after
                // the transaction.
                realm_instance.close();

                //we set the child change mode to true
                activity.getSharedPreferences("babycare", Context.MODE_PRIVATE).edit().putBoolean("child_change", true).apply();
                // The flag is written with apply, which updates the in-memory preferences at once
                // and writes to disk later, so it is already visible to whatever screen is shown
                // after going back.
                activity.onBackPressed();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The toolbar belongs to the activity, so its title is restored when this fragment goes
        // away.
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
            // Calendar.MONTH is zero-based, and so is the month that DatePickerDialog expects, so
            // it is passed unchanged.
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it

            return new DatePickerDialog(getContext(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The lookup needs the modify form to still be in the activity's layout when the date
            // is set.
            Button child_birthday = getActivity().findViewById(R.id.modify_child_birthday);
            // The picker reports months from 0 to 11, so March arrives as 2 and becomes 3 before
            // date_month formats it into the day/month/year text.
            month++;
            child_birthday.setText(day + "/" + BabyCareUtils.date_month(month) + "/" + year);
        }
    }

}
