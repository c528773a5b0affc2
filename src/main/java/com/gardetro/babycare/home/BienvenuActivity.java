/*
 * This is the home screen shown after installation. On each creation, if a connection is
 * available, it sends child and user records from Realm to the server and clears the
 * SharedPreferences change flags when the server reports success. Service buttons start other
 * activities, and the options menu swaps in the nested help, account and subscription fragments.
 * The account fragment shows the stored user read-only. Its edit item unlocks the fields, and its
 * save button validates them, writes them to Realm asynchronously and sets "user_change" so that a
 * later onCreate sends the edit. DatePickerFragment writes the chosen date as day/month/year text,
 * which both send methods split on "/".
 */
package com.gardetro.babycare.home;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Arrondissement;
import com.gardetro.babycare.api.model.Departement;
import com.gardetro.babycare.api.model.Verification;
import com.gardetro.babycare.contact_medecin.ContactMedecinActivity;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.db.User;
import com.gardetro.babycare.home.activity.AssistanceActivity;
import com.gardetro.babycare.home.activity.ConseilActivity;
import com.gardetro.babycare.home.activity.GeolocationActivity;
import com.gardetro.babycare.home.fragment.ContactFragment;
import com.gardetro.babycare.home.fragment.InfoAppFragment;
import com.gardetro.babycare.home.fragment.TermConditionFragment;
import com.gardetro.babycare.installer.ActivationCodeFragment;
import com.gardetro.babycare.installer.ListPhoneNumberFragment;
import com.gardetro.babycare.utils.BabyCareUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the home screen; the nested static fragments are placed in R.id.container_nos_service, or
 * through launch_fragment's overload that takes no container id.
 */
public class BienvenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bienvenu);
        Toolbar toolbar = findViewById(R.id.toolbar_bienvenu);
        setSupportActionBar(toolbar);

        // The "babycare" file holds the change flags, which default to false, so nothing is sent
        // unless a change was recorded; the "installation" file holds client_id and
        // children_send_server.
        SharedPreferences preferences = getSharedPreferences("babycare", Context.MODE_PRIVATE);
        final boolean user_change = preferences.getBoolean("user_change", false);
        // Children entered in the installer are pending until "children_send_server" is true.
        final boolean child_change = preferences.getBoolean("child_change", false)
                || !getSharedPreferences("installation", Context.MODE_PRIVATE).getBoolean("children_send_server", true);

        // Without a connection nothing is sent and every flag keeps its value, leaving the work
        // for a later onCreate.
        if(BabyCareUtils.is_connection_available(BienvenuActivity.this)) {
            try {
                ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                // When installation never stored a client_id, 0 is read and still sent as the id.
                int id = getSharedPreferences("installation", Context.MODE_PRIVATE).getInt("client_id", 0);
                // The model getters must run while this instance is open, which is why both sends
                // are started inside the try; the finally closes it once the calls are queued.
                Realm realm = Realm.getDefaultInstance();

                try {

                    if (child_change) {
                        // Every stored child is sent as its own request.
                        RealmResults<Child> children = realm.where(Child.class).findAll();
                        if (!children.isEmpty()) {
                            // Each request's success callback clears the child flags on its own,
                            // so a single successful child response is enough to mark them all as
                            // sent.
                            for (Child child : children) {
                                send_child_server(api, id, child.getName(), child.getGender(), child.getBirthday());
                            }
                        }
                    }

                    if (user_change) {
                        // Only the first User record is sent.
                        User user = realm.where(User.class).findFirst();
                        if (user != null)
                            sendToServer(user.getBirthday(), user.getFname(), user.getLname(), user.getGender(),
                                    user.getTown(), api);
                    }

                } catch (NullPointerException e) {
                    // Catches a null birthday, because split on null throws here; the realm is
                    // still closed by the finally.
                    Log.d("*-PENN", ":: " + e.getMessage());
                } finally {
                    realm.close();
                }
            } catch (Exception e) {
                // A birthday with fewer than two "/" throws ArrayIndexOutOfBoundsException, which
                // the inner catch does not match, so it reaches this catch after the finally has
                // closed the realm.
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects birthday as "day/month/year". For example, "5/3/2015" splits into ["5","3","2015"],
     * and the call gets year "2015", month "3" and day "5" in that order.
     */
    private void send_child_server(ApiInterface api, int id, String name, String sexe, String birthday){
        String[] split_birthday = birthday.split("/");
        Call<Verification> send_child_info_server = api.send_child_info_server("API_KEY_PLACEHOLDER", id, name, sexe, split_birthday[2], split_birthday[1], split_birthday[0]);
        // enqueue returns at once and the callback runs later, after onCreate has returned and the
        // realm is closed, which is why only plain strings are passed in.
        send_child_info_server.enqueue(new Callback<Verification>() {
            @Override
            public void onResponse(@NonNull Call<Verification> call, @NonNull Response<Verification> response) {

                try {
                    // A successful status with a null body throws NullPointerException on
                    // body().success; the catch below logs it and leaves the flags set.
                    if (response.isSuccessful() && response.body().success){
                        // Clearing child_change and setting children_send_server to true makes
                        // both parts of the child_change test in onCreate false, so the children
                        // are not sent again.
                        getSharedPreferences("babycare", Context.MODE_PRIVATE).edit().putBoolean("child_change", false).apply();
                        getSharedPreferences("installation", Context.MODE_PRIVATE).edit().putBoolean("children_send_server", true).apply();
                    }
                }catch (NullPointerException e){
                    Log.d("**PENN**", ":: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Verification> call, @NonNull Throwable t) {
                // On a network failure the flags stay set, so the send is retried on the next
                // onCreate with a connection.
                Log.d("**PENN**", ":: " + t.getMessage());
            }
        });
    }



    /**
     * Reads client_id itself instead of taking an id. It splits the birthday the same way as
     * send_child_server, with year, month and day sent in that order, then sex and town; region
     * and department are not sent.
     */
    public void sendToServer(String birth_day, String first_name, String last_name,
                                String sex, String twn, ApiInterface api){
        SharedPreferences preferences = getSharedPreferences("installation", Context.MODE_PRIVATE);
        String[] split_birthday = birth_day.split("/");
        Call<Verification> userServerCall = api.send_user_info_server("API_KEY_PLACEHOLDER", preferences.getInt("client_id", 0), first_name, last_name, split_birthday[2], split_birthday[1], split_birthday[0], sex, twn);
        userServerCall.enqueue(new Callback<Verification>() {
            @Override
            public void onResponse(@NonNull Call<Verification> call, @NonNull Response<Verification> response) {

                try {
                    if (response.isSuccessful() && response.body().success){
                        // Only user_change is cleared; the child flags are independent of this
                        // call.
                        getSharedPreferences("babycare", Context.MODE_PRIVATE).edit().putBoolean("user_change", false).apply();
                    }
                }catch (NullPointerException e){
                    Log.d("-PENN", ":: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Verification> call, @NonNull Throwable t) {
                Log.d("-PENN", ":: " + t.getMessage());
            }
        });

    }



    /**
     * Takes a View so it can serve as a click handler; it dispatches on the clicked view's id, and
     * any other id falls through and does nothing.
     */
    public void launch_nos_service_fragment(View view){
        switch (view.getId()){

            case R.id.btn_assistance:
                startActivity(new Intent(BienvenuActivity.this, AssistanceActivity.class));
                break;

            case R.id.btn_contact_medecin:
                startActivity(new Intent(BienvenuActivity.this, ContactMedecinActivity.class));
                break;

            case R.id.btn_geolocation:
                startActivity(new Intent(BienvenuActivity.this, GeolocationActivity.class));
                break;

            case R.id.btn_conseils:
                startActivity(new Intent(BienvenuActivity.this, ConseilActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu_main items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_mon_compte:
                // Account and help go into container_nos_service; subscription below uses the
                // overload without a container id.
                BabyCareUtils.launch_fragment(BienvenuActivity.this, new MonCompteFragment(), R.id.container_nos_service);
                return true;

            case R.id.action_forfait:
                BabyCareUtils.launch_fragment(BienvenuActivity.this, new SubscriptionFragment());
                return true;

            case R.id.action_aide:
                BabyCareUtils.launch_fragment(BienvenuActivity.this, new AideFragment(), R.id.container_nos_service);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Help screen: it retitles the toolbar and opens terms, app info or contact in
     * container_nos_service.
     */
    public static class AideFragment extends Fragment {

        /**
         * Kept so that onDestroy can hand the same toolbar back to back_press_install.
         */
        private Toolbar toolbar;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_aide, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // Views are found through the activity, so they must be in its hierarchy by
            // onActivityCreated, when the fragment's inflated view is already attached.
            toolbar = activity.findViewById(R.id.toolbar_bienvenu);

            TextView aide_term_condition = activity.findViewById(R.id.aide_term_condition);
            TextView info_app = activity.findViewById(R.id.aide_info_app);
            TextView aide_contact = activity.findViewById(R.id.aide_contact);

            BabyCareUtils.init_toolbar(toolbar, activity, R.string.action_aide);

            aide_term_condition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyCareUtils.launch_fragment(activity, new TermConditionFragment(), R.id.container_nos_service);
                }
            });

            info_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyCareUtils.launch_fragment(activity, new InfoAppFragment(), R.id.container_nos_service);
                }
            });

            aide_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyCareUtils.launch_fragment(activity, new ContactFragment(), R.id.container_nos_service);
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The toolbar is only set in onActivityCreated, so a fragment destroyed before that
            // passes null here.
            BabyCareUtils.back_press_install(toolbar);
        }
    }

    /**
     * Account screen: it shows the stored User, unlocks editing from the edit menu item, and saves
     * through onClick.
     */
    public static class MonCompteFragment extends Fragment implements View.OnClickListener {

        private TextView myaccount_number;
        private Button myaccount_birthday, btn_modify_user_info;
        private TextInputEditText myaccount_user_fname, myaccount_user_lname;
        private Spinner myaccount_gender, myaccount_region, myaccount_department, myaccount_town;
        private AppCompatActivity activity;
        private Toolbar toolbar;
        private TextInputLayout layout_myaccount_first_name, layout_myaccount_last_name;
        private ProgressBar progress_bar;
        /**
         * Read from Realm in onActivityCreated and only displayed; it is never edited.
         */
        private String phone;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without this, onCreateOptionsMenu below is never called and the edit item does not
            // appear.
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_mon_compte, container, false);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.edit_profile, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()){
                // Replaces the one-value display adapters with selectable lists and wires the date
                // and save buttons; choosing the item again rebuilds them and reloads the lists.
                case R.id.action_edit:
                    myaccount_user_fname.setEnabled(true);
                    layout_myaccount_last_name.setEnabled(true);
                    myaccount_birthday.setEnabled(true);
                    btn_modify_user_info.setVisibility(View.VISIBLE);

                    // Department and town get a single hint row at position 0 until
                    // load_department and load_town fill them, which is why onClick requires a
                    // position above 0.
                    myaccount_department.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                            new String[]{getResources().getString(R.string.department)}));
                    myaccount_town.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                            new String[]{getResources().getString(R.string.towns)}));
                    // Handed to the load helpers together with the spinners they serve.
                    final ArrayList<Departement> departements = new ArrayList<>();
                    final ArrayList<Arrondissement> towns = new ArrayList<>();

                    myaccount_gender.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, BabyCareUtils.GENDER));
                    ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                    // Position 0 of REGION cannot be chosen from the dropdown and is drawn grey in
                    // the list.
                    myaccount_region.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, BabyCareUtils.REGION) {
                        @Override
                        public boolean isEnabled(int position) {
                            return position != 0;
                        }

                        @Override
                        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                            final View view = super.getDropDownView(position, convertView, parent);
                            final TextView textView = (TextView) view;
                            if (position == 0) {
                                textView.setTextColor(Color.GRAY);
                            }
                            return view;
                        }
                    });

                    // The region and department spinners are passed as a pair, then department and
                    // town, sharing the same progress bar, api and activity.
                    BabyCareUtils.load_department(myaccount_region, progress_bar, api, myaccount_department, activity, departements, getContext());
                    BabyCareUtils.load_town(myaccount_department, progress_bar, api, myaccount_town, activity, towns, getContext());

                    myaccount_birthday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker writes its result straight into myaccount_birthday
                            // through an activity lookup, not through a callback to this fragment.
                            DialogFragment newFragment = new DatePickerFragment();
                            newFragment.show(activity.getSupportFragmentManager(), "date_picker");
                        }
                    });

                    // The save button is only wired and made visible after edit is chosen; onClick
                    // below handles it.
                    btn_modify_user_info.setOnClickListener(this);


                    return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Cached so that onClick and the Realm callbacks can reach preferences and the
            // fragment manager later.
            activity = (AppCompatActivity) getActivity();
            toolbar = activity.findViewById(R.id.toolbar_bienvenu);
            myaccount_number = activity.findViewById(R.id.myaccount_number);
            myaccount_birthday = activity.findViewById(R.id.myaccount_birthday);
            btn_modify_user_info = activity.findViewById(R.id.btn_modify_user_info);

            layout_myaccount_first_name = activity.findViewById(R.id.layout_myaccount_first_name);
            myaccount_user_fname = activity.findViewById(R.id.myaccount_user_fname);

            layout_myaccount_last_name = activity.findViewById(R.id.layout_myaccount_last_name);
            myaccount_user_lname = activity.findViewById(R.id.myaccount_user_lname);

            myaccount_gender = activity.findViewById(R.id.myaccount_gender);
            myaccount_region = activity.findViewById(R.id.myaccount_region);
            myaccount_department = activity.findViewById(R.id.myaccount_department);
            myaccount_town = activity.findViewById(R.id.myaccount_town);
            progress_bar = activity.findViewById(R.id.bienvenue_progress_bar);

            BabyCareUtils.init_toolbar(toolbar, activity, R.string.action_mon_compte);
            // Both helper kinds are applied to both name fields, pairing each text field with its
            // own layout.
            BabyCareUtils.remove_error_background(myaccount_user_fname, layout_myaccount_first_name);
            BabyCareUtils.remove_error_background(myaccount_user_lname, layout_myaccount_last_name);
            BabyCareUtils.remove_error_background2(myaccount_user_fname, layout_myaccount_first_name);
            BabyCareUtils.remove_error_background2(myaccount_user_lname, layout_myaccount_last_name);
            // Every value is copied into a local before close, so nothing reads the managed User
            // after this instance is closed.
            Realm realm = Realm.getDefaultInstance();

            User user = realm.where(User.class).findFirst();
            /*
            __________________________________GET ALL FOR SAVED ACCOUNT INFO____________________
             */
            String birthday = user != null ? user.getBirthday() : null;
            phone = user != null ? user.getPhone() : null;
            String department = user != null ? user.getDepartment() : null;
            String region = user != null ? user.getRegion() : null;
            String fname = user != null ? user.getFname() : null;
            String lname = user != null ? user.getLname() : null;
            String town = user != null ? user.getTown() : null;
            String gender = user != null ? user.getGender() : null;
            realm.close();

            myaccount_number.setText(phone);
            myaccount_birthday.setText(birthday);
            myaccount_user_fname.setText(fname);
            myaccount_user_lname.setText(lname);

            // Each spinner gets a one-item adapter holding the saved value, so it displays that
            // value but offers no choice until edit is selected.
            myaccount_gender.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, new String[]{gender}));
            myaccount_region.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, new String[]{region}));
            myaccount_department.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, new String[]{department}));
            myaccount_town.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, new String[]{town}));

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            BabyCareUtils.back_press_install(toolbar);
        }

        @Override
        public void onClick(View v) {
            /*
            * Verify if user information are correct else show up error message
             */
            final String first_name = myaccount_user_fname.getText().toString();
            final String last_name = myaccount_user_lname.getText().toString();
            final String birth_day = myaccount_birthday.getText().toString();
            // String.valueOf turns a null selection into the text "null" instead of throwing.
            final String sex = String.valueOf(myaccount_gender.getSelectedItem());
            final String reg = String.valueOf(myaccount_region.getSelectedItem());
            final String dept = String.valueOf(myaccount_department.getSelectedItem());
            final String twn = String.valueOf(myaccount_town.getSelectedItem());

            SharedPreferences preferences = activity.getSharedPreferences("installation", Context.MODE_PRIVATE);
            // The transaction finds the User by this id. If none matches, nothing changes and the
            // success callback still runs.
            final int id = preferences.getInt("client_id", 0);

            // The && chain stops at the first failing check, so only the first bad field shows an
            // error. The age bounds 3650 and 36500 are 10×365 and 100×365, which matches the 10 to
            // 100 years message.
            if (BabyCareUtils.validate_empty_text(first_name, layout_myaccount_first_name)
                    && BabyCareUtils.validate_text_length(first_name, layout_myaccount_first_name, activity)
                    && BabyCareUtils.validate_empty_text(last_name, layout_myaccount_last_name)
                    && BabyCareUtils.validate_text_length(last_name, layout_myaccount_last_name, activity)
                    && BabyCareUtils.verify_age(birth_day, getContext(), 3650, 36500, "Date doit etre comprise de 10 ans et 100 ans")){
                // Position 0 of the department and town spinners is a hint row, and -1 means
                // nothing is selected.
                if (myaccount_department.getSelectedItemPosition() > 0){
                    if (myaccount_town.getSelectedItemPosition() > 0){
                        // executeTransactionAsync queues the work, so this instance is closed by
                        // the finally right after queueing while the transaction runs on its own
                        // instance.
                        Realm realm = Realm.getDefaultInstance();
                        try{
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(@Nullable Realm realm) {
                                // The parameter is marked @Nullable, so it is guarded before any
                                // query.
                                if (realm != null) {
                                    User client = realm.where(User.class).equalTo("id", id).findFirst();
                                    if (client != null) {
                                        client.setFname(first_name);
                                        client.setLname(last_name);
                                        client.setBirthday(birth_day);
                                        client.setGender(sex);
                                        client.setRegion(reg);
                                        client.setDepartment(dept);
                                        client.setTown(twn);
                                    }
                                }
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // Runs after the write commits: it relocks the fields and sets
                                // user_change so that the next BienvenuActivity onCreate sends the
                                // edit.
                                Toast.makeText(getContext(), "Successfully!", Toast.LENGTH_SHORT).show();
                                myaccount_user_fname.setEnabled(false);
                                layout_myaccount_last_name.setEnabled(false);
                                myaccount_birthday.setEnabled(false);
                                btn_modify_user_info.setVisibility(View.GONE);

                                activity.getSharedPreferences("babycare", Context.MODE_PRIVATE).edit().putBoolean("user_change", true).apply();

                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(@NonNull Throwable error) {
                                // Only logged: the fields stay editable and user_change is not
                                // set, so the user can press save again.
                                Log.d("PENN-bienvenu-uf", ":: " + error.getMessage());
                            }
                        });

                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        finally {
                            realm.close();
                        }
                    } else {
                        // Department is checked first, so a missing department is reported before
                        // a missing town.
                        Toast.makeText(getContext(),"Town is required", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(),"Departement is required", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Subscription screen with two routes: an activation code, or a paid plan.
     */
    public static class SubscriptionFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_abonnement, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            Button code_abonnement = activity.findViewById(R.id.code_abonnement);
            Button btn_payant_abonnement = activity.findViewById(R.id.btn_payant_abonnement);

            code_abonnement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses launch_fragment's overload without a container id, like the
                    // subscription item in the activity menu.
                    BabyCareUtils.launch_fragment(activity, new ActivationCodeFragment());
                }
            });

            btn_payant_abonnement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When is_connection_available returns false, this click opens nothing.
                    if(BabyCareUtils.is_connection_available(getContext())) {
                        BabyCareUtils.launch_fragment(activity, new ListPhoneNumberFragment());
                    }
                }
            });
        }
    }

    /**
     * Date dialog for the account birthday; its result goes only to myaccount_birthday.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens on today's date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getContext(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Found through the activity, so MonCompteFragment's layout must still be shown when a
            // date is set.
            Button birthday = getActivity().findViewById(R.id.myaccount_birthday);
            // DatePicker months start at 0, as Calendar.MONTH does, so March arrives as 2 and
            // becomes 3 before date_month. The text keeps the day/month/year order, and the send
            // methods read it with [0] as day and [2] as year.
            month = month + 1;
            birthday.setText(day + "/" + BabyCareUtils.date_month(month) + "/" + year);
        }
    }
}
