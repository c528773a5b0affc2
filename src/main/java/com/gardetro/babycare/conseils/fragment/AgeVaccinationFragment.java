/*
 * Shows the children saved in the local database as a vertical list inside the vaccination screen.
 * The adapter receives that list and the context, and handles the taps itself.
 */
package com.gardetro.babycare.conseils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.babycare.R;
import com.gardetro.babycare.adapter.VaccinationListChildrenAdapter;
import com.gardetro.babycare.assistance.model.ChildrenModel;

/**
 * Lists the saved children in the vaccination screen; a tap opens the appointments for the
 * child's age.
 */
public final class AgeVaccinationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        View view = inflater.inflate(R.layout.fragment_age_vaccination, container, false);
        RecyclerView list_children = (RecyclerView) view.findViewById(R.id.list_children_vaccination);
        list_children.setLayoutManager(new LinearLayoutManager(getContext()));

        // The saved children are read once, synchronously, while the view is built. A child saved
        // later shows up only after this view is created again.
        list_children.setAdapter(new VaccinationListChildrenAdapter(ChildrenModel.saved_children(), getContext()));
        return view;
    }
}
