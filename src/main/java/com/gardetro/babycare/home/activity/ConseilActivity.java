/*
 * Builds the advice menu. Once the layout is set, it looks up the toolbar, the four cards and the
 * bottom navigation, titles the toolbar, and binds each card to its own target activity through
 * BabyCareUtils.launch_activity. The navigation bar is then handed to the BaseActivity setup.
 */
package com.gardetro.babycare.home.activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;

import com.gardetro.babycare.R;
import com.gardetro.babycare.conseils.AlimentationActivity;
import com.gardetro.babycare.conseils.BoitePharmacieActivity;
import com.gardetro.babycare.conseils.HygieneActivity;
import com.gardetro.babycare.conseils.VaccinationActivity;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

/**
 * Advice menu: four cards open the feeding, hygiene, first-aid box and vaccination screens.
 */
public final class ConseilActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come first; before it, every findViewById below returns null.
        setContentView(R.layout.activity_conseil);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_conseil);
        CardView card_alimentation = (CardView) findViewById(R.id.card_alimentation);
        CardView card_hygiene = (CardView) findViewById(R.id.card_hygiene);
        CardView card_boite_pharmacie = (CardView) findViewById(R.id.card_boite_pharmacie);
        CardView card_vaccination = (CardView) findViewById(R.id.card_vaccination);
        BottomNavigationView nav_conseil = (BottomNavigationView) findViewById(R.id.nav_conseil);

        BabyCareUtils.init_toolbar(toolbar, this, R.string.conseil);
        // Each call pairs one card with one activity class, so adding a card takes one more lookup
        // and one more call here.
        BabyCareUtils.launch_activity(this, this, card_alimentation, AlimentationActivity.class);
        BabyCareUtils.launch_activity(this, this, card_hygiene, HygieneActivity.class);
        BabyCareUtils.launch_activity(this, this, card_boite_pharmacie, BoitePharmacieActivity.class);
        BabyCareUtils.launch_activity(this, this, card_vaccination, VaccinationActivity.class);
        // init_bottom_navigation is inherited from BaseActivity and is shared with the other
        // screens that extend it.
        init_bottom_navigation(nav_conseil);
    }
}
