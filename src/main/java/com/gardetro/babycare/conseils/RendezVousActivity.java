/*
 * Shows the appointment screen for a child's age: the age extra picks one of eight layouts by
 * range, and a link on that layout reopens this activity with the age shown in
 * text_precedent_value.
 */
package com.gardetro.babycare.conseils;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public final class RendezVousActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get age of child
        int age = getIntent().getIntExtra("age",0);
        // The ranges are tested in order and do not overlap. An age of 0, including a missing
        // extra, fails the first test; like any negative value or any value above 730, it falls
        // through to rendez_vous_8. Example: 450 fails age < 450 in the fifth test and matches the
        // sixth, giving rendez_vous_6.
        if (age>0 && age <=  41)
            setContentView(R.layout.rendez_vous_1);
        else if (age > 41 && age <= 69)
            setContentView(R.layout.rendez_vous_2);
        else if (age > 69 && age <= 97)
            setContentView(R.layout.rendez_vous_3);
        else if (age > 97 && age <= 251)
            setContentView(R.layout.rendez_vous_4);
        else if (age > 251 && age < 450)
            setContentView(R.layout.rendez_vous_5);
        else if (age >= 450 && age < 480)
            setContentView(R.layout.rendez_vous_6);
        else if (age >= 480 && age <= 730)
            setContentView(R.layout.rendez_vous_7);
        else
            setContentView(R.layout.rendez_vous_8);
        // These lookups come after setContentView, so every one of the eight layouts must contain
        // these ids.
        BabyCareUtils.init_toolbar((Toolbar) findViewById(R.id.toolbar_rendez_vous),this,R.string.rendez_vous_vaccination);
        BottomNavigationView nav_rendez_vous = (BottomNavigationView) findViewById(R.id.nav_rendez_vous);
        init_bottom_navigation(nav_rendez_vous);
        // Declared final so the click listener below can read it.
        final TextView text_precedent_value = (TextView) findViewById(R.id.text_precedent_value);
        TextView text_precedent_link = (TextView) findViewById(R.id.text_precedent_link);
        text_precedent_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RendezVousActivity.this, RendezVousActivity.class);
                //set age of child
                intent.putExtra("age",Integer.parseInt(text_precedent_value.getText().toString()));
                // With CLEAR_TOP and the default launch mode, the running instance is finished and
                // a new one is created, so onCreate runs again and picks the layout for the new
                // age.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
