/*
 * Reads a typed temperature, inserts a decimal point while the user types, and when the next
 * button is pressed routes by the child's age in days and by temperature band. For ages 1 to 90
 * days it opens SymptomObserveActivity with a code such as a1t1. Otherwise, when the launching
 * intent carries convulsion "c", it saves the temperature and either shows
 * TemperatureConseilFragment or opens SymptomObserve3m5yActivity. The static fields conseil and
 * type_temperature are set just before the fragment is launched and read by it, and the static
 * string_builder keeps the activity title so the fragment can restore it.
 */
package com.gardetro.babycare.assistance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.symptom_observer.SymptomObserve3m5yActivity;
import com.gardetro.babycare.assistance.symptom_observer.SymptomObserveActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

public final class TemperatureActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private static final String PENN_TAG = TemperatureActivity.class.getSimpleName();
    /**
     * onTextChanged sets this to whether the last edit replaced characters, and afterTextChanged
     * adds a point only when it is false.
     */
    private boolean isDeleted;
    private TextInputLayout temperature_layout;
    private TextInputEditText temperature;
    private SharedPreferences preferences;
    /**
     * Static so that TemperatureConseilFragment.onDestroy can put back the title built in
     * onCreate.
     */
    private static StringBuilder string_builder;
    /**
     * Code that the fragment's button passes to SymptomObserve3m5yActivity.
     */
    private static String type_temperature;
    /**
     * String resource id of the advice chosen in onClick and shown by the fragment.
     */
    private static int conseil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_temperature);
        Button btn_next_temperature = (Button) findViewById(R.id.btn_next_temperature);
        temperature_layout = (TextInputLayout) findViewById(R.id.temperature_layout);
        temperature = (TextInputEditText) findViewById(R.id.temperature);

        BabyCareUtils.init_toolbar(toolbar, this);

        BabyCareUtils.remove_error_background(temperature, temperature_layout);
        BabyCareUtils.remove_error_background2(temperature, temperature_layout);
        try {
            string_builder = new StringBuilder();
            // If no name is stored, the default single space is appended. A NullPointerException
            // while building the title falls back to the plain temperature title.
            preferences = getSharedPreferences("child", MODE_PRIVATE);
            string_builder.append(getText(R.string.temperature)).append(" | ").
                    append(preferences.getString("name", " ").toUpperCase());
            toolbar.setTitle(string_builder);
        } catch (NullPointerException e) {
            toolbar.setTitle(R.string.temperature);
        }

        temperature.addTextChangedListener(this);
        btn_next_temperature.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.brulure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens BrulureActivity, whichever item was selected.
        startActivity(new Intent(this, BrulureActivity.class));
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before counts the characters that were replaced, so both a deletion and the replacement
        // done by setText mark the change as deleted.
        isDeleted = before != 0;
    }

    // Inserts a decimal point before the last digit once three characters are typed
    @Override
    public void afterTextChanged(Editable s) {
        String string_value = s.toString();
        int length_string = string_value.length();
        StringBuilder string_builder = new StringBuilder(string_value);
        // For example, typing 3, 8 and 5 gives "385" of length 3, so the point goes at index 2 and
        // the text becomes "38.5". setText calls this watcher again with length 4, which is not a
        // multiple of 3, so the call does not repeat. The check also fires at lengths 6, 9 and so
        // on.
        if (length_string > 0 && length_string % 3 == 0) {
            if (isDeleted) {
                string_builder.deleteCharAt(length_string - 1);
            } else {
                string_builder.insert(length_string - 1, ".");
                temperature.setText(string_builder);
                // Keeps the cursor at the end of the rewritten text so typing continues after the
                // last digit.
                temperature.setSelection(temperature.getText().length());
            }
        }

    }

    @Override
    public void onClick(View v) {
        try {
            String tmp_value = temperature.getText().toString();
            // Age is read in days with default "0". Zero matches none of the age-banded branches,
            // so it falls through to the convulsion checks.
            int child_age = Integer.parseInt(preferences.getString("age", "0"));

            if (BabyCareUtils.validate_empty_text(tmp_value, temperature_layout) && BabyCareUtils.validate_temperature(tmp_value, temperature_layout)) {
                double entered_temperature = Double.parseDouble(tmp_value);

                // The bands are 38 or more, strictly between 35 and 38, and 35 or less, crossed
                // with ages 1 to 28 and 29 to 90 days. For example, 37.2 at 40 days fails the
                // three 1-to-28 checks and the 38 check, then matches a2t2.
                if (entered_temperature >= 38 && child_age > 0 && child_age <= 28) {
                    BabyCareUtils.launch_activity(this, "a1t1", SymptomObserveActivity.class);
                } else if (entered_temperature > 35.0 && entered_temperature < 38.0 && child_age > 0 && child_age <= 28) {
                    BabyCareUtils.launch_activity(this, "a1t2", SymptomObserveActivity.class);
                } else if (entered_temperature <= 35 && child_age > 0 && child_age <= 28) {
                    BabyCareUtils.launch_activity(this, "a1t3", SymptomObserveActivity.class);
                } else if (entered_temperature >= 38 && child_age > 28 && child_age <= 90) {
                    BabyCareUtils.launch_activity(this, "a2t1", SymptomObserveActivity.class);
                } else if (entered_temperature > 35 && entered_temperature < 38 && child_age > 28 && child_age <= 90) {
                    BabyCareUtils.launch_activity(this, "a2t2", SymptomObserveActivity.class);
                } else if (entered_temperature <= 35 && child_age > 28 && child_age <= 90) {
                    BabyCareUtils.launch_activity(this, "a2t3", SymptomObserveActivity.class);
                } else if (entered_temperature >= 38 && getIntent().getStringExtra("convulsion").equalsIgnoreCase("c")) {
                    SharedPreferences convulse = getSharedPreferences("child", MODE_PRIVATE);
                    convulse.edit().putFloat("child_temperature", (float) entered_temperature).apply();
                    if (convulse.getBoolean("convulsion_yes", false)) {
                        conseil = R.string.conseil_23;
                    } else {
                        conseil = R.string.conseil_25;
                    }
                    type_temperature = "ct1";
                    BabyCareUtils.launch_fragment(this, new TemperatureConseilFragment(), R.id.container_temperature);
                } else if ((entered_temperature <= 35 || (entered_temperature > 35 && entered_temperature < 38)) && getIntent().getStringExtra("convulsion").equalsIgnoreCase("c")) {
                    SharedPreferences convulse = getSharedPreferences("child", MODE_PRIVATE);
                    convulse.edit().putFloat("child_temperature", (float) entered_temperature).apply();
                    if (convulse.getBoolean("convulsion_yes", false)) {
                        // Static flag on BabyCareUtils that is true when the value is 35 or lower.
                        // For example, 34.8 sets it and 36.5 clears it.
                        BabyCareUtils.low_temperature = entered_temperature <= 35;
                        conseil = R.string.conseil_24a;
                        type_temperature = "ct23";
                        BabyCareUtils.launch_fragment(this, new TemperatureConseilFragment(), R.id.container_temperature);
                    } else {
                        // Without a stored convulsion yes, no advice fragment is shown and the
                        // observer screen opens directly with ct23.
                        BabyCareUtils.launch_activity(this, "ct23", SymptomObserve3m5yActivity.class);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A failure to parse the age or the temperature is only logged, and the click does
            // nothing else.
            Log.d(PENN_TAG + "PENN", "error: " + e.getMessage());
        }
    }

    /**
     * Shows the advice string held in conseil using the activity's own views, retitles the toolbar
     * with the child's name, and shows a floating button that opens SymptomObserve3m5yActivity
     * with type_temperature.
     */
    public static class TemperatureConseilFragment extends Fragment {
        private Toolbar toolbar;
        private View view;
        private AppCompatActivity activity;
        private FloatingActionButton fab;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_text_view, container, false);
            return view;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = (AppCompatActivity) getActivity();
            toolbar = activity.findViewById(R.id.toolbar_temperature);
            TextView text_conseil = activity.findViewById(R.id.conseil);
            fab = activity.findViewById(R.id.fab_temperature);
            SharedPreferences preferences = activity.getSharedPreferences("child",MODE_PRIVATE);
            BabyCareUtils.init_toolbar(toolbar, activity);
            StringBuilder string_builder = new StringBuilder();
            string_builder.append(getContext().getText(R.string.conseil)).append(" | ").
                    append(preferences.getString("name"," ").toUpperCase());
            toolbar.setTitle(string_builder);
            fab.setVisibility(View.VISIBLE);
            // Reads the static id that onClick set immediately before this fragment was launched.
            text_conseil.setText(conseil);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyCareUtils.launch_activity(getContext(),type_temperature,SymptomObserve3m5yActivity.class);
                }
            });
        }


        @Override
        public void onStart() {
            super.onStart();
            // Hides the keyboard left open by the temperature field, using this fragment's view
            // window token.
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (!fab.isShown()) {
                fab.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            // The floating button is visible only while the fragment is started.
            fab.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Uses the static title built in TemperatureActivity.onCreate, not the local builder
            // from onActivityCreated, so the toolbar returns to the temperature title.
            toolbar.setTitle(string_builder);
        }
    }

}
