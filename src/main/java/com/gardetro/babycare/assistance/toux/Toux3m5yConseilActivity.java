/*
 * Picks and shows one piece of cough advice. It reads the stored answers from the "toux_3m5y"
 * preferences and the child's temperature and name from the "child" preferences. A decision tree
 * tests the temperature first (38 and above, or below 38), then the swallowing state, the cough
 * answers and the breathing signs. Each leaf sets one of three layouts and, for the base layout,
 * one advice string. When no leaf sets a layout, the toolbar setup fails, and the activity shows a
 * toast and starts TouxActivity3m5y.
 */
package com.gardetro.babycare.assistance.toux;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public final class Toux3m5yConseilActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any missing key falls back to false, or to 0 for swallow_state, so a question that was
        // never answered counts as a no.
        SharedPreferences toux = getSharedPreferences("toux_3m5y", Context.MODE_PRIVATE);
        SharedPreferences child = getSharedPreferences("child", Context.MODE_PRIVATE);

        boolean child_coughs = toux.getBoolean("enfant_tousse", false);

        boolean cough_alarming = toux.getBoolean("tosse_inquietante", false);

        boolean cough_since_one_day = toux.getBoolean("tosse_depuis1_jour", false);

        boolean noisy_breathing = toux.getBoolean("respiration_bruyant", false);

        boolean nose_dilated = toux.getBoolean("nez_enfant_dilate", false);

        boolean nostril_mouth = toux.getBoolean("narine_bouche", false);

        // Only the values 1 and 2 are tested. Any other value, including the default 0, follows
        // the else branch of the swallow_state == 1 test further down.
        int swallow_state = toux.getInt("avale", 0);

        boolean child_sweaty_agitated = toux.getBoolean("enfant_sueur_agite", false);

        // Stays 0f when no temperature is stored. 0 is below 38 and at most 35, so such a child
        // takes the low-temperature branches; for example, swallow_state 2 with no sweating or
        // agitation gives layout 31b.
        float child_temperature = 0f;
        try
        {
            child_temperature = child.getFloat("child_temperature", 0f);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        // At 38 and above only narine_bouche decides: yes gives conseil_34 and no gives
        // conseil_30. For example, 38.5 with narine_bouche true shows conseil_34.
        if (child_temperature >= 38)
        {
            if (nostril_mouth)
            {
                setContentView(R.layout.activity_toux3m5y_conseil);

                TextView text_conseil = findViewById(R.id.conseil);
                text_conseil.setText(R.string.conseil_34);
            }
            else
            {
                setContentView(R.layout.activity_toux3m5y_conseil);

                TextView text_conseil = findViewById(R.id.conseil);
                text_conseil.setText(R.string.conseil_30);
            }
        }

        if (child_temperature < 38)
        {
            // For swallow_state 2, sweating or agitation gives layout 31a. Otherwise 36.5 gives
            // conseil_30 and 35 gives 31b. Because 2 is not 1, the else branch further down also
            // runs and makes the same choice again.
            if (swallow_state == 2)
            {
                if (child_sweaty_agitated)
                {
                    setContentView(R.layout.activity_toux3m5y_conseil_31a);
                }
                else
                {
                    if (child_temperature <= 35)
                    {

                        setContentView(R.layout.activity_toux3m5y_conseil_31b);
                    }
                    else
                    {
                        setContentView(R.layout.activity_toux3m5y_conseil);

                        TextView text_conseil = findViewById(R.id.conseil);
                        text_conseil.setText(R.string.conseil_30);
                    }
                }
            }

            if (swallow_state == 1)
            {
                // A coughing child whose cough is flagged alarming, or whose cough_since_one_day
                // answer is no, gets conseil_30. Otherwise the noisy and the quiet breathing paths
                // apply the same test on nose_dilated, narine_bouche and sweating.
                if (child_coughs)
                {
                    if (!cough_alarming)
                    {
                        if (cough_since_one_day)
                        {
                            if (noisy_breathing)
                            {
                                if (nose_dilated)
                                {
                                    // Only a dilated nose with neither narine_bouche nor sweating
                                    // or agitation sets a layout here. Any other combination
                                    // leaves the content view unset and ends in the
                                    // NullPointerException path below.
                                    if (!nostril_mouth && !child_sweaty_agitated)
                                    {
                                        if (child_temperature <= 35)
                                        {

                                            setContentView(R.layout.activity_toux3m5y_conseil_31b);
                                        }
                                        else
                                        {
                                            setContentView(R.layout.activity_toux3m5y_conseil);

                                            TextView text_conseil = findViewById(R.id.conseil);
                                            text_conseil.setText(R.string.conseil_30);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (nose_dilated)
                                {
                                    if (!nostril_mouth && !child_sweaty_agitated)
                                    {
                                        if (child_temperature <= 35)
                                        {

                                            setContentView(R.layout.activity_toux3m5y_conseil_31b);
                                        }
                                        else
                                        {
                                            setContentView(R.layout.activity_toux3m5y_conseil);

                                            TextView text_conseil = findViewById(R.id.conseil);
                                            text_conseil.setText(R.string.conseil_30);
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            setContentView(R.layout.activity_toux3m5y_conseil);

                            TextView text_conseil = findViewById(R.id.conseil);
                            text_conseil.setText(R.string.conseil_30);
                        }
                    }
                    else
                    {
                        setContentView(R.layout.activity_toux3m5y_conseil);

                        TextView text_conseil = findViewById(R.id.conseil);
                        text_conseil.setText(R.string.conseil_30);
                    }
                }
                else
                {
                    // For a child who does not cough, sweating or agitation gives conseil_30,
                    // otherwise conseil_29; this is the only place conseil_29 is shown.
                    if (child_sweaty_agitated)
                    {
                        setContentView(R.layout.activity_toux3m5y_conseil);

                        TextView text_conseil = findViewById(R.id.conseil);
                        text_conseil.setText(R.string.conseil_30);
                    }
                    else
                    {
                        setContentView(R.layout.activity_toux3m5y_conseil);

                        TextView text_conseil = findViewById(R.id.conseil);
                        text_conseil.setText(R.string.conseil_29);
                    }
                }
            }
            else
            {
                // For any swallow_state other than 1, sweating or agitation gives layout 31a.
                // Otherwise the 35 threshold picks 31b (35 or less) or conseil_30 (above 35).
                if (child_sweaty_agitated)
                {
                    setContentView(R.layout.activity_toux3m5y_conseil_31a);
                }
                else
                {
                    if (child_temperature <= 35)
                    {

                        setContentView(R.layout.activity_toux3m5y_conseil_31b);
                    }
                    else
                    {
                        setContentView(R.layout.activity_toux3m5y_conseil);

                        TextView text_conseil = findViewById(R.id.conseil);
                        text_conseil.setText(R.string.conseil_30);
                    }
                }
            }
        }

        // This try also catches the case where none of the branches above called setContentView.
        // findViewById then returns null and setTitle throws, which is why NullPointerException is
        // caught here; the bottom navigation is only set up when a layout was shown.
        StringBuilder string_builder;
        try
        {
            Toolbar toolbar = findViewById(R.id.toolbar_toux_conseil_3m5y);

            BabyCareUtils.init_toolbar(toolbar, this);

            string_builder = new StringBuilder();
            // The title is the conseil text, " | ", then the child's name in upper case. A name
            // "ab" gives "... | AB", and a missing name gives a single space.
            string_builder.append(getText(R.string.conseil))
                    .append(" | ")
                    .append(child.getString("name", " ").toUpperCase());

            toolbar.setTitle(string_builder);

            BottomNavigationView nav_toux_3m5y = findViewById(R.id.nav_toux_3m5y);
            init_bottom_navigation(nav_toux_3m5y);
        }
        catch (NullPointerException e)
        {
            Toast.makeText(this, getText(R.string.aucun_conseil), Toast.LENGTH_LONG).show();

            Intent intent = new Intent(this, TouxActivity3m5y.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if TouxActivity3m5y is already in the task, the
            // activities above it, this one included, are removed rather than a second copy being
            // stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            e.printStackTrace();
        }
    }

}
