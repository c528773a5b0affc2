/*
 * Inflates a static layout and does nothing else; the fragment holds no state and no logic.
 */
package com.gardetro.babycare.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.babycare.R;

/**
 * Help screen showing the terms of use.
 */
public class TermConditionFragment extends Fragment {

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_term_condition, container, false);
    }
}
