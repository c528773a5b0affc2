/*
 * Sets up the geolocation menu in the same way as the advice menu. The layout comes first, then
 * the toolbar title, then one BabyCareUtils.launch_activity call per card for the hospital and
 * pharmacy searches, and finally the BaseActivity bottom navigation.
 */
package com.gardetro.babycare.home.activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;

import com.gardetro.babycare.R;
import com.gardetro.babycare.geolocation.HospitalActivity;
import com.gardetro.babycare.geolocation.PharmacieActivity;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

/**
 * Geolocation menu: one card opens the hospital search, the other the pharmacy search.
 */
public final class GeolocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below; otherwise they return null and fail on first use.
        setContentView(R.layout.activity_geolocation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_geolocation);
        CardView card_hospital = (CardView) findViewById(R.id.card_hospital);
        CardView card_pharmacie = (CardView) findViewById(R.id.card_pharmacie);
        BottomNavigationView nav_geolocation = (BottomNavigationView) findViewById(R.id.nav_geolocation);

        BabyCareUtils.init_toolbar(toolbar, this, R.string.geolocation);
        // Each card is bound to exactly one activity class.
        BabyCareUtils.launch_activity(this, this, card_hospital, HospitalActivity.class);
        BabyCareUtils.launch_activity(this, this, card_pharmacie, PharmacieActivity.class);
        init_bottom_navigation(nav_geolocation);
    }
}
