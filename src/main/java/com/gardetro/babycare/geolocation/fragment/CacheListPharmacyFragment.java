/*
 * Shows the pharmacy list last saved under "list_pharmacy", without a network request.
 * PharmacieActivity opens it from its cache button, which appears only when that list is not
 * empty. It uses the host's pharmacy toolbar and list view, shows the pharmacy bottom navigation
 * while started, hides it on stop, and gives the toolbar back the pharmacy title on destroy.
 */
package com.gardetro.babycare.geolocation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.gardetro.babycare.R;
import com.gardetro.babycare.adapter.ListPharmacyAdapter;
import com.gardetro.babycare.api.model.Pharmacy;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class CacheListPharmacyFragment extends Fragment {

    private Toolbar toolbar;
    private BottomNavigationView nav_pharmacie;
    private AppCompatActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_hospital_pharmacie,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_pharmacie);
        RecyclerView container_list_pharmacy = (RecyclerView) activity.findViewById(R.id.list_hospital);

        BabyCareUtils.init_toolbar(toolbar, activity,R.string.list_pharmacie);
        container_list_pharmacy.setLayoutManager(new LinearLayoutManager(getContext()));
        // This must match the type and key that ListPharmacieFragment uses when it writes the
        // list.
        Type type = new TypeToken<ArrayList<Pharmacy>>(){}.getType();

        // Read once, when the fragment is created. A newer fetch shows up only after the fragment
        // is created again.
        ArrayList<Pharmacy> list_pharamcy = new CacheManager(getContext()).read_json(type,"list_pharmacy");
        container_list_pharmacy.setAdapter(new ListPharmacyAdapter(list_pharamcy,getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up in onStart, because activity is set in onActivityCreated, which runs first.
        nav_pharmacie = (BottomNavigationView) activity.findViewById(R.id.nav_pharmacie);
        nav_pharmacie.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        nav_pharmacie.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the list title that init_toolbar set in onActivityCreated.
        toolbar.setTitle(R.string.pharamacie);
    }
}
