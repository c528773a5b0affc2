/*
 * Collects a child's name, gender and birthday, passes each accepted child to
 * BabyCareUtils.save_child_info, and then opens the subscription choice. The add button validates
 * and saves but stays on the screen. The next button saves only when both fields are filled and
 * the age check passes, and it skips saving when either field is empty. Both next-button paths
 * clear "children_send_server" in the "installation" preferences and record
 * "child_registration_fragment" through save_installation_pref. The birthday lives as the text of
 * a button that the nested DatePickerFragment sets. The nested ChoixAbonnement offers an
 * activation code, a paid path or a free subscription request.
 */
package com.gardetro.babycare.installer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.FreeSubscription;
import com.gardetro.babycare.utils.BabyCareUtils;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*=============================================
* Children registration
* saves the child's name, gender and birthday
* then opens the subscription choice
* Use Array Adapter for the gender spinner
================================================*/
public final class ChildRegistrationFragment extends Fragment implements View.OnClickListener{
    /**
     * These views are assigned in onActivityCreated and read later by the click handlers and
     * onPause, so they are null before that call.
     */
    private Spinner gender;
    private TextInputLayout input_layout_child_name;
    private TextInputEditText child_name_input;
    /**
     * The button's own text holds the chosen date, and it shows the pick_date_hint string while
     * nothing is picked.
     */
    private Button child_birthday;
    private AppCompatActivity activity;

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_registration, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AppCompatActivity)getActivity();

        Button btn_add_child = (Button) activity.findViewById(R.id.btn_add_children);
        Button btn_next = (Button) activity.findViewById(R.id.child_btn_next);
        child_birthday = (Button) activity.findViewById(R.id.child_pick_birthday);
        gender = (Spinner) activity.findViewById(R.id.child_gender);
        input_layout_child_name = (TextInputLayout) activity.findViewById(R.id.input_layout_child_name);
        child_name_input = (TextInputEditText) activity.findViewById(R.id.child_name_input);

        // The spinner is filled from BabyCareUtils.GENDER and is later passed as a whole to
        // save_child_info.
        gender.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, BabyCareUtils.GENDER));
        BabyCareUtils.remove_error_background(child_name_input, input_layout_child_name);
        BabyCareUtils.remove_error_background2(child_name_input, input_layout_child_name);

        child_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date comes back through DatePickerFragment.onDateSet, which writes it
                // onto child_birthday.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(activity.getSupportFragmentManager(), "date_picker");
            }
        });

        // Both helpers get the same add button, birthday button, name field and activity.
        BabyCareUtils.activate_register_btn1(btn_add_child, child_birthday, child_name_input, activity);
        BabyCareUtils.activate_register_btn2(btn_add_child, child_birthday, child_name_input, activity);

        // The fragment itself is the listener, so the add button runs onClick below.
        btn_add_child.setOnClickListener(this);

        process_next_btn(btn_next);
    }

    private void process_next_btn(Button btn_next) {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String birthday = child_birthday.getText().toString();
                // A button still showing the trimmed hint means no date was picked, and null marks
                // that case.
                if(birthday.equals(getResources().getString(R.string.pick_date_hint).trim()))
                    birthday = null;

                String child_name = child_name_input.getText().toString();
                // if no children launch subscription
                if(birthday == null || child_name.length() <= 1){
                    set_child_send_pref();
                    BabyCareUtils.back_btn = true;
                    BabyCareUtils.launch_fragment(activity, new ChoixAbonnement());
                    BabyCareUtils.save_installation_pref(activity, "child_registration_fragment");
                }else{
                    // The bounds 1 and 1825 are in days, and 1825 is 5 × 365, matching the
                    // message's five-year limit. If the check fails, nothing is saved and the
                    // screen stays open.
                    if(BabyCareUtils.verify_age(birthday, getContext(), 1, 1825,
                            "Date doit etre comprise de 1 jour et 5 ans")) {
                        set_child_send_pref();
                        BabyCareUtils.save_child_info(birthday, child_name, child_name_input, child_birthday,
                                gender, getContext(), activity);
                        BabyCareUtils.back_btn = true;
                        BabyCareUtils.save_installation_pref(activity, "child_registration_fragment");
                        BabyCareUtils.launch_fragment(activity, new ChoixAbonnement());
                    }
                }
            }
        });
    }

    /*=============================================
   * set_child_send_pref()
   * save the flag on shared preference if all children
   * are send or not
   **=============================================*/
    private void set_child_send_pref() {
        // The "installation" file is also where ChoixAbonnement reads client_id.
        SharedPreferences pref = activity.getSharedPreferences("installation", Context.MODE_PRIVATE);
        // apply() writes in the background, so the value is visible in memory at once but may not
        // be on disk yet.
        pref.edit().putBoolean("children_send_server", false).apply();
    }

    @Override public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses; getSystemService can return null, hence
        // the check.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(child_name_input.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        String birthday = child_birthday.getText().toString();
        if(birthday.equals(getResources().getString(R.string.pick_date_hint).trim())) birthday = null;

        String child_name = child_name_input.getText().toString();
        // Both validators check the name; the birthday's null check comes last.
        if(BabyCareUtils.validate_empty_text(child_name, input_layout_child_name) &&
                BabyCareUtils.validate_text_length(child_name, input_layout_child_name, activity) && birthday != null) {
            // An out-of-range age stops the save, and the fields keep their values.
            if(BabyCareUtils.verify_age(birthday, getContext(), 1, 1825,
                    "Date doit etre comprise de 1 jour et 5 ans"))
                BabyCareUtils.save_child_info(birthday, child_name, child_name_input, child_birthday, gender, getContext(), activity);
        }
    }

    /*=========================PAGE POUR CHOISIR L'ABONNEMENT=============================*/
    /*=============================================
    * Choix d'abonnement
    * Page de choix d'abonnement
    * Si l'utilisateur choisit l'abonnement payant
    * la page suivante est la liste des numeros
     **=============================================*/
    public static class ChoixAbonnement extends Fragment {
        /**
         * These are set in onActivityCreated and used by the click listeners, including the
         * asynchronous free-subscription callback.
         */
        private AppCompatActivity activity;
        private ProgressDialog dialog;
        private ApiInterface api;

        @Override @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_choix_abonnement, container, false);
        }


        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = (AppCompatActivity)getActivity();

            Button btn_payant = (Button) activity.findViewById(R.id.btn_payant);
            Button btn_guituit = (Button) activity.findViewById(R.id.btn_guituit);
            // Although it is a Button, this view is named after the subscription code and opens
            // the code entry page.
            Button code_abonnement = (Button) activity.findViewById(R.id.code_abonnement);

            dialog = new ProgressDialog(getContext());
            api = ApiClient.getClient().create(ApiInterface.class);

            /*======================================================
            * Subscription code button
            * Opens the activation code page
            ======================================================*/
            code_abonnement.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("InflateParams")
                @Override
                public void onClick(View view) {
                    // Every navigation in this file sets the static back_btn flag to true just
                    // before launch_fragment.
                    BabyCareUtils.back_btn = true;
                    BabyCareUtils.launch_fragment(activity, new ActivationCodeFragment());
                }
            });

            /*======================================================
            * Subscrib paid
            * Launche la liste des numero
            ======================================================*/
            btn_payant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the paid path checks connectivity first. The free path sends its
                    // request anyway and reports a network failure through onFailure.
                    if(BabyCareUtils.is_connection_available(getContext())){
                        BabyCareUtils.back_btn = true;
                        BabyCareUtils.launch_fragment(activity, new ListPhoneNumberFragment());
                    }else{
                        Toast.makeText(getContext(), activity.getText(R.string.connexion), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            /*======================================================
            * Subscrib free
            *  Demande l'abonnement gratuit au serveur
            *  Puis lance la page de bienvenue
            ======================================================*/
            btn_guituit.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    SharedPreferences pref = activity.getSharedPreferences("installation", Context.MODE_PRIVATE);
                    // The dialog is shown before the call, and each branch of both callbacks
                    // dismisses it.
                    BabyCareUtils.progress_dialog(dialog);
                    // client_id falls back to 0 when it was never stored.
                    Call<FreeSubscription> freeSubscriptionCall = api.subscrib_free("YOUR_API_AUTHORIZATION", pref.getInt("client_id", 0));
                    // enqueue returns at once. The callback runs later on the main thread, which
                    // lets it touch views and show toasts.
                    freeSubscriptionCall.enqueue(new Callback<FreeSubscription>() {
                        @Override
                        public void onResponse(@NonNull Call<FreeSubscription> call, @NonNull Response<FreeSubscription> response) {
                            try{
                                // A successful response can still have a null body, and the
                                // NullPointerException catch below handles that case.
                                if(response.isSuccessful() && response.body().isSuccess()){
                                    dialog.dismiss();
                                    // The whole response is handed on, together with the number
                                    // 30.
                                    BabyCareUtils.launch_bienvenu(response, activity, getContext(), 30);
                                }else{
                                    dialog.dismiss();
                                    Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }catch (NullPointerException e){
                                dialog.dismiss();
                                // A null body is only logged, and the user sees no toast.
                                Log.d("PENN-free-error", ":: "+e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<FreeSubscription> call, @NonNull Throwable t) {
                            dialog.dismiss();
                            // getMessage() can be null, which Log.d does not accept as the
                            // message, so it is logged after a prefix.
                            Log.d("PENN-free", ":: " + t.getMessage());
                            Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }
    }

    /*======================================================
    *         *PICK FRANCE BIRTHDAY
    * Permet de pouvoir choisir la date d'anniversaire de l'
    * enfant en utilisant un DialogFragment
    * avec un DatePickerDialog
    ===========================================================*/
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker always opens on today's date and does not restore a previous pick.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getContext(), this, year, month, day);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The button is found through the host activity, so this works only while the child
            // registration layout is on screen.
            Button child_birthday = (Button) getActivity().findViewById(R.id.child_pick_birthday);
            // DatePickerDialog months run from 0 to 11. For example, the third month arrives as 2
            // and becomes 3 before date_month is called.
            int month1 = month + 1;
            // The text has the form day/date_month(month)/year. This string is what the next and
            // add buttons later compare with the hint and pass to verify_age.
            child_birthday.setText(day +"/"+ BabyCareUtils.date_month(month1) +"/"+ year);
        }

    }
}
