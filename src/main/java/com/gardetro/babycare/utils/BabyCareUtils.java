package com.gardetro.babycare.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.adapter.ListPhoneNumberAdapter;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Arrondissement;
import com.gardetro.babycare.api.model.Children;
import com.gardetro.babycare.api.model.Departement;
import com.gardetro.babycare.api.model.PaymentNumber;
import com.gardetro.babycare.api.model.Verification;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.db.User;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.installer.RegisterPhoneFragment;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BabyCareUtils
{
    public static boolean back_btn;
    public static boolean low_temperature = false;
    public static final String EMPTY = "NaN";
    public static final String CASE_1 = "a1t1";
    public static final String CASE_2 = "a2t1";
    public static final String CASE_3 = "a1t3";
    public static final String CASE_4 = "a2t3";
    public static final String CASE_5 = "a1t2";
    public static final String CASE_6 = "a2t2";
    public static final String CASE_7 = "ct23";
    public static final String CASE_8 = "ct1";
    public static final String[] GENDER = new String[]{"Feminin", "Masculin"};
    public static final String[] REGION = new String[]{"Choisir", "Adamaoua", "Centre", "Est", "Extrême-nord", "Littoral",
        "Nord", "Nord-ouest", "Ouest", "Sud", "Sud-ouest"
    };

    /**
     * Initialise fragment commun transition animation
     * @param activity parent activity or activity host
     * @param fragment Name of the fragment to be added
     */
    public static void launch_fragment(final AppCompatActivity activity, final Fragment fragment)
    {
        // Replaces the whole activity content and adds the change to the back stack, so Back
        // returns to the previous screen with the reverse slide.
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_left,
            R.anim.slide_out_right, R.anim.slide_out_right).replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    /**
     * Same as the single-container version but targets the given container id and slides
     * vertically.
     */
    public static void launch_fragment(final AppCompatActivity activity, final Fragment fragment, final int parent)
    {
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_down, R.anim.slide_in_down,
            R.anim.slide_out_top, R.anim.slide_out_top).replace(parent, fragment).addToBackStack(null).commit();
    }

    /**
     * Title is set on the toolbar itself because the action bar's own title display is turned off
     * here.
     */
    public static void init_toolbar(Toolbar toolbar, final AppCompatActivity activity, int toolbar_title)
    {
        activity.setSupportActionBar(toolbar);

        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (toolbar != null)
        {
            toolbar.setTitle(toolbar_title);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        // The navigation arrow always calls the activity's Back handling, so it pops fragment
        // transactions before finishing the activity.
        if (toolbar != null)
        {
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activity.onBackPressed();
                }
            });
        }
    }

    public static void init_toolbar(Toolbar toolbar, final AppCompatActivity activity)
    {
        activity.setSupportActionBar(toolbar);

        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (toolbar != null)
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        if (toolbar != null)
        {
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Shows the app name and removes the back arrow.
     */
    public static void back_press_install(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(null);
    }

    /**
     * Only registers the click listener; the activity starts when the card is tapped, not when
     * this is called.
     */
    public static <T> void launch_activity(final AppCompatActivity activity, final Context context, final CardView card, final Class<T> aClass)
    {
        card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.startActivity(new Intent(context, aClass));
            }
        });
    }

    public static <T> void launch_activity(final AppCompatActivity activity, final Context context, final TextView btn, final Class<T> aClass)
    {
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.startActivity(new Intent(context, aClass));
            }
        });
    }

    /**
     * This method find the connection state
     * @param context context of the activity
     * @return true if active internet access or false if none active internet connection
     */
    public static boolean is_connection_available(Context context)
    {
        // Stays false when the connectivity service or the active network is missing.
        boolean state = false;
        ConnectivityManager connection_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connection_manager != null)
        {
            NetworkInfo active_network = connection_manager.getActiveNetworkInfo();
            if (active_network != null)
                state = active_network.isConnectedOrConnecting();
        }
        return state;
    }

    /**
     * Remove the error message when user take touch the edittext field after meeting the error conditions.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void remove_error_background(TextInputEditText number, final TextInputLayout inputLayout)
    {
        // Any touch on the field clears a shown error.
        number.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (inputLayout.isErrorEnabled())
                    inputLayout.setErrorEnabled(false);
                // Returning false lets the touch go on to the field, so focus and the cursor still
                // work.
                return false;
            }
        });
    }

    public static void remove_error_background2(TextInputEditText number, final TextInputLayout inputLayout)
    {
        // Same as the touch version but fires on hardware key events.
        number.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                if (inputLayout.isErrorEnabled())
                    inputLayout.setErrorEnabled(false);
                return false;
            }
        });
    }

    /**
     * Not cancelable, so every path that shows it must dismiss it itself.
     */
    public static void progress_dialog(ProgressDialog loading)
    {
        loading.setMessage("Chargement...");
        loading.setCancelable(false);
        loading.show();
    }

    /**
     * This method return the corrent system date time
     * @return string representation of system's date
     */
    public static String getCurrentTime()
    {
        // 24-hour clock, for example "2020-03-05 14:07:09".
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(cal.getTime());
    }

    /**
     * This method get current system date format with day/month/year
     * @return String date format belong to the above formats
     */
    public static String getCurrentDate()
    {
        // Same dd/MM/yyyy form that verify_age and age() parse, so the current day can be compared
        // with a stored birthday.
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(cal.getTime());
    }

    /**
     * This method verify the child age depending on the age group condition
     * @param birthday birthday of the child
     * @param context activity of the context
     * @param min_age minimun age of the child in days
     * @param max_age age in days from which the child no longer matches
     * @param error_message message shown when the age condition is not met
     * @return true if child age match certain condition and fals if not
     */
    public static boolean verify_age(String birthday, Context context, int min_age, int max_age, String error_message)
    {
        boolean response = true;
        int final_age = 0;
        // Birthday must be in dd/MM/yyyy form.
        SimpleDateFormat formate_date = new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            Date dt = formate_date.parse(birthday);
            Date d = formate_date.parse(getCurrentDate());
            long age = d.getTime() - dt.getTime();
            // Whole days between birthday and today, using 86,400,000 ms per day; for example a
            // child born 10 days ago gives 10.
            final_age = (int) (age / (1000 * 60 * 60 * 24));

        } catch (ParseException e)
        {
            // On a parse failure the age stays 0, so it is then checked as a newborn.
            e.printStackTrace();
        }

        // verify age condition
        if (final_age < min_age || final_age >= max_age)
        {
            Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
            response = false;
        }
        return response;
    }

    /**
     * This method calcule the age of the child
     *
     * @param birthday Birthday of the child
     * @return value age of the child in appropriate format
     */
    public static String[] age(String birthday)
    {
        String item_age;
        SimpleDateFormat formate_date = new SimpleDateFormat("dd/MM/yyyy");
        int final_age = 0;
        try
        {
            Date d1 = formate_date.parse(birthday);
            Date d = formate_date.parse(getCurrentDate());
            long age = d.getTime() - d1.getTime();
            final_age = (int) (age / (1000 * 60 * 60 * 24));

        } catch (ParseException e)
        {
            // An unparsable birthday leaves the age at 0 and gives "0 jours".
            e.printStackTrace();
        }
        // Under 31 days the age is shown in days only, so 30 days reads "30 jours", not "1 mois".
        if (final_age < 31)
            item_age = final_age + " jours";

        else if (final_age < 365)
        {
            // Months are counted as 30 days; 45 days gives "1 mois 15 jours", 60 gives "2 mois".
            int mois = final_age / 30;
            int jours = final_age % 30;

            if (jours == 0)
                item_age = mois + " mois";
            else if (jours == 1)
                item_age = mois + " mois " + jours + " jour";
            else
                item_age = mois + " mois " + jours + " jours";
        }
        else
        {
            // Years are 365 days and months 30 days of the remainder; 400 days gives 1 year, 1
            // month and 5 days.
            int ans = final_age / 365;
            int mois = (final_age % 365) / 30;
            int jours = (final_age % 365) % 30;
            // The branches are tried in order, so the first matching singular/plural and zero-part
            // combination decides the text.
            if (ans == 1 && mois == 0 && jours == 0)
                item_age = ans + " an";
            else if (ans > 1 && mois == 0 && jours == 0)
                item_age = ans + " ans";
            else if (ans == 1 && mois == 0 && jours == 1)
                item_age = ans + " an" + " - " + jours + " jour";
            else if (ans > 1 && mois == 0 && jours == 1)
                item_age = ans + " ans" + " - " + jours + " jour";
            else if (ans == 1 && mois >= 0 && jours == 0)
                item_age = ans + " an" + " - " + mois + " mois";
            else if (ans > 1 && mois >= 0 && jours == 0)
                item_age = ans + " ans" + " - " + mois + " mois";
            else if (ans == 1 && mois >= 0 && jours == 1)
                item_age = ans + " an" + " - " + mois + " mois" + " - " + jours + " jour";
            else if (ans > 1 && mois >= 0 && jours == 1)
                item_age = ans + " ans" + " - " + mois + " mois" + " - " + jours + " jour";
            else if (ans == 1 && mois == 0 && jours > 1)
                item_age = ans + " an" + " - " + jours + " jours";
            else if (ans > 1 && mois == 0 && jours > 1)
                item_age = ans + " ans" + " - " + jours + " jours";
            else if (ans == 1 && mois >= 0 && jours == 0)
                item_age = ans + " an" + " - " + mois + " mois";
            else if (ans > 1 && mois >= 0 && jours == 0)
                item_age = ans + " ans" + " - " + mois + " mois";
            else if (ans == 1 && mois >= 0 && jours > 1)
                item_age = ans + " an" + " - " + mois + " mois" + " - " + jours + " jours";
            else if (ans == 1 && mois == 0 && jours == 30)
                item_age = ans + " an" + " - 1 mois";
            else
                item_age = ans + " ans" + " - " + mois + " mois" + " - " + jours + " jours";
        }
        // Second entry lets callers sort or compare by days without parsing the text.
        return new String[]{item_age, String.valueOf(final_age)};
    }

    // this method validate empty text from the given text input field
    public static boolean validate_empty_text(String editText, TextInputLayout inputLayout)
{
    // Empty or null text fails and shows the required-field error on the layout.
    boolean isValid = false;
    if (TextUtils.isEmpty(editText))
    {
        inputLayout.setError("Champ requis");
        inputLayout.setErrorTextAppearance(R.style.TextAppearance_Design_Error);
    } else
    {
        inputLayout.setErrorEnabled(false);
        isValid = true;
    }
    return isValid;
}

    public static boolean validate_temperature(String text, TextInputLayout inputLayout)
    {
        boolean isValid = false;
        // Text must be a number; anything else throws from parseDouble before any error is shown.
        Double temperature = Double.parseDouble(text);
        // Accepted range is 15 to 59.99 inclusive.
        if (temperature < 15 || temperature > 59.99)
        {
            inputLayout.setError("Température invalide");
            inputLayout.setErrorTextAppearance(R.style.TextAppearance_Design_Error);
        } else
        {
            inputLayout.setErrorEnabled(false);
            isValid = true;
        }
        return isValid;
    }
    public static boolean validate_text_length(String text, TextInputLayout inputLayout, AppCompatActivity activity)
    {
        boolean isValid = false;
        // At least two characters are required.
        if (text.length() < 2)
        {
            inputLayout.setError(activity.getText(R.string.digitg2));
            inputLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
            inputLayout.setErrorTextAppearance(R.style.TextAppearance_Design_Error);
        } else
        {
            inputLayout.setErrorEnabled(false);
            isValid = true;
        }
        return isValid;
    }

    /**
     * Saves on sharedPreference the appliccation installation process steps.
     * @param activity activity calling this method.
     * @param install_text String name of the sharedPreference key responding to an specific step.
     */
    public static void save_installation_pref(AppCompatActivity activity, String install_text)
    {
        // Each install step is a boolean flag in the "installation" file, set to true once the
        // step is done.
        activity.getSharedPreferences("installation", Context.MODE_PRIVATE).edit().putBoolean(install_text, true).apply();
    }

    /**
     * Retrieve information saved on sharedPreferences during the installation process.
     * @param activity activity calling the method.
     * @param install_text String name of the sharedPreference key responding to an specific step.
     * @return boolean value weather the string key given is found on sharedPreferences or not.
     */
    public static boolean retrieve_installation_pref(AppCompatActivity activity, String install_text)
    {
        // A step never saved reads as false.
        return activity.getSharedPreferences("installation", Context.MODE_PRIVATE).getBoolean(install_text, false);
    }

    /**
     * Parses months between 0 - 9 from a zero-prefixed string, other months are returned as given.
     * @param month int representing the month.
     * @return the month as an int.
     */
    public static int date_month(int month)
    {
        if (month >= 0 && month <= 9)
        {
            return Integer.parseInt("0" + month);
        } else
            return month;
    }

    /**
     * This loads the departments of the selected region on Spinnner
     * @param topper_spinner the spinner whose selected region triggers the loading
     * @param dialog progress bar shown while loading
     * @param api interface for retrofit api http call
     * @param lower_spinner spinner that displays data depending on the spinner depending on selected item spinner
     * @param activity parent activitiy caalling the method
     * @param list arraylist object for array data
     * @param context context of the activity
     */
    public static void load_department(final Spinner topper_spinner, final ProgressBar progress_bar,
                                       final ApiInterface api, final Spinner lower_spinner, final AppCompatActivity activity,
                                       final ArrayList<Departement> list, final Context context)
    {
        // Each region selection clears the department list and reloads it from the server.
        topper_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                progress_bar.setVisibility(View.VISIBLE);
                list.clear();
                // Position 0 is always the "choose" placeholder with id 0, kept ahead of the
                // server items.
                list.add(new Departement(0, String.valueOf(activity.getText(R.string.choisir))));
                try
                {
                    // The selected position is sent as the region id, so the region spinner order
                    // must match the server's numbering, with 0 for the placeholder.
                    Call<ArrayList<Departement>> call_department = api.retreive_department("API_KEY_PLACEHOLDER", i);
                    call_department.enqueue(new Callback<ArrayList<Departement>>()
                    {
                        @Override
                        public void onResponse(@NonNull Call<ArrayList<Departement>> call, @NonNull Response<ArrayList<Departement>> response)
                        {
                            try
                            {
                                // A missing body throws here; the adapter is still set below with
                                // only the placeholder.
                                int list_size = response.body().size();
                                for (int index = 0; index < list_size; index++)
                                {
                                    list.add(new Departement(response.body().get(index).getId(), response.body().get(index).getName()));
                                }
                            }
                            catch (NullPointerException e)
                            {
                                progress_bar.setVisibility(View.GONE);
                                e.printStackTrace();
                                Toast.makeText(context, context.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }

                            ArrayAdapter<Departement> adapter = new ArrayAdapter<Departement>(context, android.R.layout.simple_spinner_dropdown_item, list)
                            {
                                // The placeholder cannot be picked from the drop-down and is drawn
                                // in grey.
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
                            };
                            lower_spinner.setAdapter(adapter);

                            progress_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(@NonNull Call<ArrayList<Departement>> call, @NonNull Throwable t)
                        {
                            if (!BabyCareUtils.is_connection_available(context))
                            {
                                Toast.makeText(context, context.getText(R.string.connexion), Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(context, context.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                            // Puts the region back on the placeholder after a failed load.
                            topper_spinner.setSelection(0);
                            t.printStackTrace();
                            progress_bar.setVisibility(View.GONE);
                        }
                    });
                }
                catch (NullPointerException e)
                {
                    Toast.makeText(context, context.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
    }

    /**
     * This loads the regional districts of a given department on Spinner.
     * @param topper_spinner the spinner whose selected department triggers the loading
     * @param progress_bar progress bar shown while loading
     * @param api interface for retrofit api http call
     * @param lower_spinner spinner that displays data depending on the spinner depending on selected item spinner
     * @param activity parent activitiy caalling the method
     * @param list arraylist object for array data
     * @param context context of the activity
     */
    public static void load_town(final Spinner topper_spinner, final ProgressBar progress_bar,
                                 final ApiInterface api, final Spinner lower_spinner, final AppCompatActivity activity,
                                 final ArrayList<Arrondissement> list, final Context context)
    {
        // Each department selection clears the district list and reloads it.
        topper_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                progress_bar.setVisibility(View.VISIBLE);
                list.clear();
                list.add(new Arrondissement(0, String.valueOf(activity.getText(R.string.choisir))));
                try
                {
                    // The upper spinner must hold Departement items; otherwise the cast fails and
                    // nothing is loaded.
                    Departement dept = (Departement) topper_spinner.getSelectedItem();
                    // The placeholder has id 0, so choosing it also sends a request for id 0.
                    Call<ArrayList<Arrondissement>> call_town = api.retreive_town("API_KEY_PLACEHOLDER", dept.getId());
                    call_town.enqueue(new Callback<ArrayList<Arrondissement>>()
                    {
                        @Override
                        public void onResponse(@NonNull Call<ArrayList<Arrondissement>> call, @NonNull Response<ArrayList<Arrondissement>> response)
                        {
                            try
                            {
                                int list_size = response.body().size();
                                for (int index = 0; index < list_size; index++)
                                {
                                    list.add(new Arrondissement(response.body().get(index).getId(), response.body().get(index).getName()));
                                }
                            }
                            catch (NullPointerException e)
                            {
                                progress_bar.setVisibility(View.GONE);
                                e.printStackTrace();
                                Toast.makeText(context, context.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }

                            ArrayAdapter<Arrondissement> adapter = new ArrayAdapter<Arrondissement>(context, android.R.layout.simple_spinner_dropdown_item, list)
                            {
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
                            };
                            lower_spinner.setAdapter(adapter);
                            progress_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(@NonNull Call<ArrayList<Arrondissement>> call, @NonNull Throwable t)
                        {
                            if (!BabyCareUtils.is_connection_available(context))
                            {
                                Toast.makeText(context, context.getText(R.string.connexion), Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(context, context.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                            topper_spinner.setSelection(0);
                            t.printStackTrace();
                            progress_bar.setVisibility(View.GONE);
                        }
                    });
                }
                catch (NullPointerException e)
                {
                    Toast.makeText(context, context.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                catch (ClassCastException e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
    }

    /**
     * Activate the button depending on the validity of the information entered on the inputText
     * @param btn_add_child button to enable or disable
     * @param child_birthday ok birthday text instance
     * @param child_name_input child name input
     * @param activity parent activity
     */
    public static void activate_register_btn2(final Button btn_add_child, final Button child_birthday, final TextInputEditText child_name_input, final AppCompatActivity activity)
    {
        // add textChanged listener to handle the child name input
        child_name_input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // While the birthday button still shows the hint text, no date has been picked.
                String birth_day = child_birthday.getText().toString();
                if (birth_day.equals(activity.getResources().getString(R.string.pick_date_hint).trim())) 
                    birth_day = null;
                 
                // count is the number of characters just inserted, so a paste of two or more
                // enables the button even before the total length check.
                if (birth_day != null && count > 1)
                {
                    btn_add_child.setEnabled(true);
                    btn_add_child.setBackgroundColor(activity.getResources().getColor(android.R.color.holo_red_light));
                    btn_add_child.setTextColor(activity.getResources().getColor(android.R.color.white));
                }
                else if(s.length() > 1 && birth_day != null)
                {
                    btn_add_child.setEnabled(true);
                    btn_add_child.setBackgroundColor(activity.getResources().getColor(android.R.color.holo_red_light));
                    btn_add_child.setTextColor(activity.getResources().getColor(android.R.color.white));
                }
                else
                {
                    btn_add_child.setEnabled(false);
                    btn_add_child.setBackgroundResource(R.drawable.btn_state_change);
                    btn_add_child.setTextColor(activity.getResources().getColor(android.R.color.darker_gray));
                }
            }
            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }
    /**
     * Activate the button depending on the validity of the information entered on the inputText
     * @param btn_add_child button to enable or disable
     * @param child_birthday ok birthday text instance
     * @param child_name_input child name input
     * @param activity parent activity
     */
    public static void activate_register_btn1(final Button btn_add_child, final Button child_birthday, final TextInputEditText child_name_input, final AppCompatActivity activity)
    {
        // add textChanged listener to handle the child birthday
        child_birthday.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only enables the button when the name already has two or more characters; it
                // never disables it.
                if (child_name_input.getText().toString().length() > 1)
                {
                    btn_add_child.setEnabled(true);
                    btn_add_child.setBackgroundColor(activity.getResources().getColor(android.R.color.holo_red_light));
                    btn_add_child.setTextColor(activity.getResources().getColor(android.R.color.white));
                }
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Save child information data in the Realm local database.
     *@param birthday child birthday
     *@param child_name child name
     *@param child_name_input instance or child name text view
     *@param child_birthday birthday of the child
     *@param gender the gender of the child
     *@param context context of the class
     *@param activity parent activity
     */
    public static void save_child_info(final String birthday, final String child_name, final TextInputEditText child_name_input, final Button child_birthday, final Spinner gender, final Context context, final AppCompatActivity activity)
    {
        // Realm is closed in finally right after the async transaction is queued.
        Realm realm = Realm.getDefaultInstance();
        try
        {
            // The write runs on a background thread; success and error callbacks come back to this
            // thread.
            realm.executeTransactionAsync(new Realm.Transaction()
            {
                @Override
                public void execute(@NonNull Realm realm)
                {
                    Child child = realm.createObject(Child.class);
                    child.setName(child_name);
                    child.setBirthday(birthday);
                    child.setGender(gender.getSelectedItem().toString());
                }
            }, new Realm.Transaction.OnSuccess()
            {
                @Override
                public void onSuccess()
                {
                    // Form is reset to empty name and the hint text only after the save succeeds.
                    child_name_input.setText("");
                    child_birthday.setText(activity.getResources().getText(R.string.pick_date_hint));
                    Toast.makeText(context, activity.getText(R.string.sucess), Toast.LENGTH_SHORT).show();
                }
            }, new Realm.Transaction.OnError()
            {
                @Override
                public void onError(@NonNull Throwable error)
                {
                    Log.d("PENN save_child_info", ":: " + error.getMessage());
                }
            });
        }finally
        {
            realm.close();
        }
    }

    /**
     * This launches the given activity with the type of temperature as extra.
     * @param context context of the calling the method.
     * @param type the type of temperature to be handle
     */
    public static <T> void launch_activity(Context context, String type, Class<T> aClass)
    {
        // Target activity reads the temperature type from the "type_temperature" extra.
        Intent intent = new Intent(context, aClass);
        intent.putExtra("type_temperature", type);
        context.startActivity(intent);
    }

    /**
     * This Launch the Bienvenu Activity if request response successfule for the branching activities.
     * @param response Verification response request value.
     * @param activity host or parent activity calling this method.
     * @param context basecontext of the activity calling the method.
     */
    public static <T> void launch_bienvenu(@NonNull Response<T> response, AppCompatActivity activity, Context context, int duration)
    {
        // On success marks the subscription choice, stores today in dd/MM/yyyy as the install date
        // and the validity length in days, then replaces this screen with the welcome screen.
        if (response.isSuccessful())
        {
            activity.getSharedPreferences("installation", Context.MODE_PRIVATE).edit()
                    .putBoolean("choix_abonnement", true).putString("install_date", BabyCareUtils.getCurrentDate())
                    .putInt("valid_period", duration).apply();
            context.startActivity(new Intent(context, BienvenuActivity.class));
            activity.finish();
        }
        else
        {
            Toast.makeText(context, activity.getText(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This manage the activation of user phone number.
     * @param code_activation2 Edittext field on which user put in the activation code of 6 characters.
     * @param context context of the calling the method.
     * @param activity parent activity calling the method.
     * @param api retrofit Interface.
     */
    public static void client_activation(final TextInputEditText code_activation2, final Context context, final AppCompatActivity activity,
                                         ApiInterface api, final ProgressDialog dialog)
    {
        final String code = code_activation2.getText().toString();
        if (BabyCareUtils.is_connection_available(context))
        {
            // Activation code must be exactly six characters.
            if (code.length() == 6)
            {
                BabyCareUtils.progress_dialog(dialog);
                // A client id never saved is sent as 0.
                int client_id = activity.getSharedPreferences("installation", Context.MODE_PRIVATE).getInt("client_id", 0);
                Call<Verification> verification_call = api.activate_client2("API_KEY_PLACEHOLDER", code, client_id);

                verification_call.enqueue(new Callback<Verification>()
                {
                    @Override
                    public void onResponse(@NonNull Call<Verification> call, @NonNull Response<Verification> response)
                    {
                        if (response.isSuccessful())
                        {
                            try
                            {
                                if (response.body().success)
                                {
                                    // Validity is set to 366 days.
                                    launch_bienvenu(response, activity, context, 366);
                                }
                                else
                                {
                                    dialog.dismiss();
                                    Toast.makeText(context, activity.getText(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (NullPointerException e)
                            {
                                dialog.dismiss();
                            }
                        }
                        // Dismisses on every response, including an unsuccessful one.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Verification> call, @NonNull Throwable t)
                    {
                        Log.d("verification PENN", "error: " + t.getMessage());
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                Toast.makeText(context, activity.getText(R.string.digit6), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // RETRY shows on the snackbar but its click does nothing.
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getText(R.string.connexion), Snackbar.LENGTH_SHORT)
                    .setAction("RETRY", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                        }
                    }).show();
        }
    }

    /**
     * This manage the verification of paid subscription and grant acces to the paid information on the application.
     * @param reference Edittext field on which user put in the payment reference of at least 9 characters.
     * @param context context of the calling the method.
     * @param activity parent activity calling the method.
     * @param api retrofit Interface.
     */
    public static void client_activation_reference(final TextInputEditText reference, final Context context, final AppCompatActivity activity,
                                                   ApiInterface api, final ProgressDialog dialog)
    {
        final String code = reference.getText().toString();
        if (BabyCareUtils.is_connection_available(context))
        {
            // Payment reference must have at least nine characters.
            if (code.length() >= 9)
            {
                BabyCareUtils.progress_dialog(dialog);
                int client_id = activity.getSharedPreferences("installation", Context.MODE_PRIVATE).getInt("client_id", 0);
                Call<Verification> verification_call = api.subscrib_paid("API_KEY_PLACEHOLDER", code, client_id);

                verification_call.enqueue(new Callback<Verification>()
                {
                    @Override
                    public void onResponse(@NonNull Call<Verification> call, @NonNull Response<Verification> response)
                    {
                        if (response.isSuccessful())
                        {
                            try
                            {
                                if (response.body().success)
                                {
                                    launch_bienvenu(response, activity, context, 366);
                                }
                                else
                                {
                                    dialog.dismiss();
                                    Toast.makeText(context, activity.getText(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (NullPointerException e)
                            {
                                dialog.dismiss();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Verification> call, @NonNull Throwable t)
                    {
                        Log.d("PENN-reference", "error: " + t.getMessage());
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                Toast.makeText(context, activity.getText(R.string.info_mtn_orange), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getText(R.string.connexion), Snackbar.LENGTH_SHORT)
                    .setAction("RETRY", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                        }
                    }).show();
        }
    }

    // Display the phone number list of paid subscription
    public static void load_payment_number_list(final ApiInterface api, final ProgressDialog dialog, final RecyclerView list_number,
                                       final Context context, final AppCompatActivity activity)
    {
        // Dialog is shown before the request and dismissed in every callback path.
        progress_dialog(dialog);
        Call<ArrayList<PaymentNumber>> tel_call = api.request_payment_phone_number("API_KEY_PLACEHOLDER");
        tel_call.enqueue(new Callback<ArrayList<PaymentNumber>>()
        {
            @Override
            public void onResponse(@NonNull Call<ArrayList<PaymentNumber>> call, @NonNull Response<ArrayList<PaymentNumber>> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {
                        ListPhoneNumberAdapter adapter = new ListPhoneNumberAdapter(response.body(), context, activity);
                        list_number.setAdapter(adapter);
                    }
                }
                catch (NullPointerException e)
                {
                    dialog.dismiss();
                    Log.d("PENN-tel", ":: " + e.getMessage());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<PaymentNumber>> call, @NonNull Throwable t)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends user information to server.
     * @param birt User birthday
     * @param prenom user first name
     * @param nom user last name
     * @param gender_val user gender
     * @param commu user town
     * @param activity instance of the parent activity
     * @param api intance of retrofit api interface
     */
    public static void sendToServer(String birt, String prenom, String nom, String gender_val, String commu, AppCompatActivity activity, ApiInterface api) {
        SharedPreferences preferences = activity.getSharedPreferences("installation", Context.MODE_PRIVATE);
        // Birthday must be dd/MM/yyyy with three parts; it is sent as year, month and day, so
        // "05/03/2010" gives 2010, 03, 05.
        String[] split_birthday = birt.split("/");

        Call<Verification> userServerCall = api.send_user_info_server("API_KEY_PLACEHOLDER", preferences.getInt("client_id", 0), prenom, nom,
                split_birthday[2], split_birthday[1], split_birthday[0], gender_val, commu);

        userServerCall.enqueue(new Callback<Verification>() {
            @Override
            public void onResponse(@NonNull Call<Verification> call, @NonNull Response<Verification> response) {

                try {
                    if (response.isSuccessful() ) {
                        // The step flag is set only when the server reports success, so a failed
                        // send can be retried later.
                        if (response.body().success)
                            save_installation_pref(activity, "user_info_send");
                    }
                }
                catch (NullPointerException e)
                {
                    Log.d("PENN-send-server", ":: " + e.getMessage());
                }

            }

            @Override
            public void onFailure(@NonNull Call<Verification> call, @NonNull Throwable t) {
                Log.d("PENN-send-user-server", ":: " + t.getMessage());
            }
        });
    }

    /**
     * Save user installation information on local phone db with realm.
     * @param activity parent activity calling the method.
     * @param realm_instance instance realm class localdb.
     * @param prenom user first name.
     * @param nom user last name.
     * @param birt user birthday date.
     * @param gender_val user gender for determining the sex.
     * @param region user region retrieve get for determine her localisation.
     * @param department user department retrieve get for determine her exact localisation.
     * @param commu user village retrieve get for determine her exact localisation.
     * @param client_id unique client id
     */
    public static void save_user_info(AppCompatActivity activity, @Nullable Realm realm_instance, String prenom, String nom, String birt,
                                      String gender_val, String region, String department, String commu, int client_id) {

        User client = null;
        if (realm_instance != null) {
            // createObject with a primary key needs an open write transaction on this Realm, and a
            // second user with the same client_id fails.
            client = realm_instance.createObject(User.class, client_id);
        }
        // With no Realm instance nothing is saved.
        if (client != null) {
            // Phone comes from the installation preferences, "0" if none was stored.
            client.setPhone(activity.getSharedPreferences("installation", Context.MODE_PRIVATE).getString("telephone", "0"));
            client.setFname(prenom);
            client.setLname(nom);
            client.setBirthday(birt);
            client.setGender(gender_val);
            client.setRegion(region);
            client.setDepartment(department);
            client.setTown(commu);
        }
    }

    /**
     * Same as the container version of launch_fragment but with a fade.
     */
    public static void launch_fragment2(final AppCompatActivity activity, final Fragment fragment, final int parent)
    {
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                R.anim.fadein, R.anim.fadeout).replace(parent, fragment).addToBackStack(null).commit();
    }

    /**
     * Save the list of existing children on database from server retrieve when user restore application data.
     * for the respective owner.
     * @param user_id unique user ID.
     * @param context the calling context
     * @param realm_instance an instance of realm whose configuration opens the one used during the saving process.
     */
    public static void retrive_children_list_server(int user_id, Realm realm_instance, ApiInterface api, Context context) {
        // The callers close their instance once this returns, so the reply is saved through an
        // instance of its own, closed once the reply is handled.
        final Realm realm = Realm.getInstance(realm_instance.getConfiguration());
        Call<ArrayList<Children>> get_children = api.retrieve_children_server("API_KEY_PLACEHOLDER", user_id);
        get_children.enqueue(new Callback<ArrayList<Children>>()
        {

            // Read once when the callback is built and used for all result flags.
            private final SharedPreferences babycare = context.getSharedPreferences("babycare", Context.MODE_PRIVATE);
            private boolean failed;

            @Override
            public void onResponse(@NonNull Call<ArrayList<Children>> call, @NonNull Response<ArrayList<Children>> response)
            {
                final ArrayList<Children> childrens = response.body();
                // an unsuccessful response has no body
                int size_list = childrens != null ? childrens.size() : 0;

                if (response.isSuccessful())
                {
                    if (size_list > 0)
                    {
                        // One async transaction is queued per child, so each child is saved or
                        // fails on its own.
                        for (int i = 0; i < size_list; i++)
                        {
                            final int finalI = i;
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm)
                                {
                                    Child child = realm.createObject(Child.class);
                                    child.setName(childrens.get(finalI).getName());
                                    String[] birthday = childrens.get(finalI).getBirthday().split("/");
                                    // Server birthday parts are reversed before storing;
                                    // "2010/03/05" becomes "05/03/2010", the form age() parses.
                                    child.setBirthday(birthday[2] + "/" + birthday[1] + "/" + birthday[0]);
                                    child.setGender(childrens.get(finalI).getGender());
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // A child that failed earlier keeps the flag false.
                                    if (!failed) {
                                        babycare.edit().putBoolean("children_retrived", true).apply();
                                    }
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(@NonNull Throwable error) {
                                    failed = true;
                                    babycare.edit().putBoolean("children_retrived", false).apply();
                                    Log.d(RegisterPhoneFragment.PENN_TAG + "-PENN","error-retrieve-child: " + error.getMessage());
                                }
                            });

                        }
                    }
                } // end instance response successful
                realm.close();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Children>> call, @NonNull Throwable t)
            {
                babycare.edit().putBoolean("children_retrived", false).apply();
                realm.close();
                Log.d(RegisterPhoneFragment.PENN_TAG, "failed-retrieve-child: " + t.getMessage());
            }
        });
    }
} // end class
