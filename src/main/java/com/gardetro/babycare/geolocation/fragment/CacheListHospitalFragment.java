/*
 * Shows the hospital list last saved in the cache under "list_hospital", without any network
 * request. Once the activity exists, it finds the host's hospital toolbar and list view, retitles
 * the toolbar and fills the list from the cache. The hospital bottom navigation is visible only
 * between onStart and onStop, and onDestroy gives the toolbar back its hospital title.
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
import com.gardetro.babycare.adapter.ListHospiatalAdapter;
import com.gardetro.babycare.api.model.Hospital;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class CacheListHospitalFragment extends Fragment {
    private Toolbar toolbar;
    private BottomNavigationView nav_hospital;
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
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_hospital);
        RecyclerView container_list_hopital =(RecyclerView) activity.findViewById(R.id.list_hospital);

        BabyCareUtils.init_toolbar(toolbar,activity,R.string.list_hopital);
        container_list_hopital.setLayoutManager(new LinearLayoutManager(getContext()));
        // The type token lets the cache rebuild an ArrayList<Hospital> from its JSON.
        Type type=new TypeToken<ArrayList<Hospital>>(){}.getType();

        // The list is read once, when the fragment is created. Later cache writes are not shown
        // until the fragment is created again.
        ArrayList<Hospital> list_hospital=new CacheManager(getContext()).read_json(type,"list_hospital");
        container_list_hopital.setAdapter(new ListHospiatalAdapter(list_hospital,getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up here, because activity is only assigned in onActivityCreated, which runs
        // earlier.
        nav_hospital = (BottomNavigationView) activity.findViewById(R.id.nav_hospital);
        nav_hospital.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        nav_hospital.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the host's title, which init_toolbar replaced with the list title.
        toolbar.setTitle(R.string.hospital);
    }
}
