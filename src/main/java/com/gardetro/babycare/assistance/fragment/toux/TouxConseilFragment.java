/*
 * Shows advice for the cough flow in a text view: it titles the toolbar with the advice label
 * followed by the child's stored name, then chooses the advice text from answers kept in the
 * "toux" preferences file. While the fragment is started the cough bottom navigation is visible.
 * It is hidden again on stop, and the toolbar title goes back to the cough title when the fragment
 * is destroyed.
 */
package com.gardetro.babycare.assistance.fragment.toux;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;

public final class TouxConseilFragment extends Fragment
{
    /**
     * Stored as a field because onStart looks the navigation view up through it, after
     * onActivityCreated has assigned it.
     */
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private BottomNavigationView nav_toux;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_text_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_toux);
        TextView text_conseil = (TextView) activity.findViewById(R.id.conseil);
        // The child's name comes from the "child" file, while the answers come from "toux", which
        // is a different file from the "toux_3m5y" file written by the three-months-to-five-years
        // screens.
        SharedPreferences child = activity.getSharedPreferences("child", Context.MODE_PRIVATE);
        SharedPreferences toux = activity.getSharedPreferences("toux", Context.MODE_PRIVATE);

        BabyCareUtils.init_toolbar(toolbar, activity);
        StringBuilder string_builder = new StringBuilder();
        // Builds "<advice label> | <NAME>"; with no stored name the default is a single space, so
        // the title ends in " |  ".
        string_builder.append(getContext().getText(R.string.conseil)).append(" | ")
                .append(child.getString("name", " ").toUpperCase());
        toolbar.setTitle(string_builder);

        boolean respiration_bruyant = toux.getBoolean("respiration_bruyant", false);
        boolean nez_dilate = toux.getBoolean("nez_dilate", false);
        boolean doigts_blue = toux.getBoolean("doigts_blue", false);
        boolean narine_bouche = toux.getBoolean("narine_bouche", false);
        // Mouth breathing takes priority: with narine_bouche true, conseil_12 is shown even if the
        // other three signs are also true. If none of the four are true, the layout's default text
        // is left in place.
        if (narine_bouche) {
            text_conseil.setText(R.string.conseil_12);
        } else if (doigts_blue || nez_dilate || respiration_bruyant) {
            text_conseil.setText(R.string.conseil_15);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The navigation view belongs to the activity, so the fragment shows it on start and hides
        // it again in onStop.
        nav_toux = (BottomNavigationView) activity.findViewById(R.id.nav_toux);
        nav_toux.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        nav_toux.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Restores the cough title that replaced the personalised one while this fragment existed;
        // this relies on the toolbar field set in onActivityCreated.
        toolbar.setTitle(R.string.toux);
    }
}
