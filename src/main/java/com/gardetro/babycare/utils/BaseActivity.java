/*
 * Base activity that wires a bottom navigation bar to open one of four screens. A subclass passes
 * its bar to init_bottom_navigation, after which every tap goes to onNavigationItemSelected. That
 * method maps the tapped item id to a screen class, and nav_btn_helper starts that screen.
 */
package com.gardetro.babycare.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.gardetro.babycare.R;
import com.gardetro.babycare.contact_medecin.ContactMedecinActivity;
import com.gardetro.babycare.home.activity.AssistanceActivity;
import com.gardetro.babycare.home.activity.ConseilActivity;
import com.gardetro.babycare.home.activity.GeolocationActivity;

/**
 * Suppresses the lint warning that this activity has no manifest entry, since it is only extended.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Init bottom navigation bar
     * @param bottom_navigation BottomNavigationView
     */
    protected void init_bottom_navigation(@NonNull final BottomNavigationView bottom_navigation) {
        bottom_navigation.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays false for any item id outside the four cases, so unknown items report as not
        // handled.
        boolean res = false;
        switch (item.getItemId()) {
            case R.id.nav_btn_contact_medecin:
                res = nav_btn_helper(ContactMedecinActivity.class);
                break;
            case R.id.nav_btn_conseil:
                res = nav_btn_helper(ConseilActivity.class);
                break;
            case R.id.nav_btn_assistance:
                res = nav_btn_helper(AssistanceActivity.class);
                break;
            case R.id.nav_btn_geolocation:
                res = nav_btn_helper(GeolocationActivity.class);
                break;
        }
        return res;
    }

    private boolean nav_btn_helper (@NonNull final Class<?> aClass) {
        Intent intent = new Intent(this, aClass);
        // If the target screen already sits in the back stack, the screens above it are removed,
        // so repeated taps do not pile up copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }

}
