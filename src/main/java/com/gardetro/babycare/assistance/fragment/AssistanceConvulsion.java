/*
 * Shows a fixed block of convulsion advice inside the assistance screen and uses the activity's
 * shared floating action button to open the temperature screen. The toolbar and button belong to
 * the activity, so this fragment only borrows them: it shows the button between onStart and onStop
 * and puts the toolbar title back when it is destroyed.
 */
package com.gardetro.babycare.assistance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.TemperatureActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

public final class AssistanceConvulsion extends Fragment {
    private Toolbar toolbar;
    private FloatingActionButton fab;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity activity = ((AppCompatActivity) getActivity());

        toolbar = activity.findViewById(R.id.toolbar_assistance);

        //We initialize the toolbar
        BabyCareUtils.init_toolbar(toolbar, activity, R.string.convulsion);

        TextView conseil = activity.findViewById(R.id.conseil);
        // The advice text is set on the view found on the activity, which works because the
        // inflated fragment_text_view layout is attached by the time onActivityCreated runs.
        conseil.setText(R.string.conseil_22);

        fab = activity.findViewById(R.id.fab_assistance);
    }

    @Override
    public void onStart() {
        // The button is made visible before super.onStart so it is already shown when the fragment
        // becomes visible; onStop hides it again so other fragments in this activity do not show
        // it.
        fab.setVisibility(View.VISIBLE);

        super.onStart();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TemperatureActivity.class);

                // TemperatureActivity must read the extra under this same "convulsion" key.
                intent.putExtra("convulsion", "c");

                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        fab.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The toolbar outlives this fragment, so without this reset it would keep the convulsion
        // title.
        toolbar.setTitle(R.string.assistance);
    }
}
