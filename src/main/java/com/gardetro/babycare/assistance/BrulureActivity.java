/*
 * Collects which burn kinds are ticked in three checkboxes and, when the advice button is pressed,
 * picks one advice string and shows it in a fragment placed in the activity's container. The click
 * handler writes the chosen string resource id into the static field conseil_brulure, and
 * ConseilBrulureFragment then reads it, so the value has to be set before the fragment is
 * launched. The fragment changes the toolbar title to the advice title, shows the bottom
 * navigation while it is started and puts the burn title back when it is destroyed.
 */
package com.gardetro.babycare.assistance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public class BrulureActivity extends BaseActivity {
    /**
     * These mirror the three checkbox states. They start false and only the listeners below change
     * them, so the click handler always sees the current ticks.
     */
    private boolean electrique, cutane, chimique;
    /**
     * Static so that the nested fragment, which holds no reference to the activity instance, can
     * read it. It holds a string resource id, not text.
     */
    private static int conseil_brulure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brulure);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_brulure);
        CheckBox brulure_electrique = (CheckBox) findViewById(R.id.ckb_brulure_electrique);
        CheckBox brulure_cutane = (CheckBox) findViewById(R.id.ckb_brulure_cutanée);
        CheckBox brulure_chimique = (CheckBox) findViewById(R.id.ckb_brulure_chimique);
        Button btn_brulure_conseil = (Button) findViewById(R.id.btn_brulure_conseil);
        BottomNavigationView nav_brulure = (BottomNavigationView) findViewById(R.id.nav_brulure);
        init_bottom_navigation(nav_brulure);

        BabyCareUtils.init_toolbar(toolbar, this, R.string.maladie_brulure);
        brulure_electrique.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                electrique = isChecked;
            }
        });
        brulure_cutane.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cutane = isChecked;
            }
        });
        brulure_chimique.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chimique = isChecked;
            }
        });
        btn_brulure_conseil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combinations are tested from most ticks to fewest, so a pair or triple matches
                // before its single cases. For example, electrique and chimique together give
                // conseil_20_21, the same as all three, while cutane and chimique give conseil_21,
                // the same as chimique alone. With nothing ticked no branch runs and no fragment
                // is shown.
                if (electrique && cutane && chimique) {
                    conseil_brulure = R.string.conseil_20_21;
                    BabyCareUtils.launch_fragment(BrulureActivity.this, new ConseilBrulureFragment(), R.id.container_brulure);
                } else if (electrique && cutane) {
                    conseil_brulure = R.string.conseil_19_20;
                    BabyCareUtils.launch_fragment(BrulureActivity.this, new ConseilBrulureFragment(), R.id.container_brulure);
                } else if (electrique && chimique) {
                    conseil_brulure = R.string.conseil_20_21;
                    BabyCareUtils.launch_fragment(BrulureActivity.this, new ConseilBrulureFragment(), R.id.container_brulure);
                } else if (cutane && chimique) {
                    conseil_brulure = R.string.conseil_21;
                    BabyCareUtils.launch_fragment(BrulureActivity.this, new ConseilBrulureFragment(), R.id.container_brulure);
                } else if (electrique) {
                    conseil_brulure = R.string.conseil_20;
                    BabyCareUtils.launch_fragment(BrulureActivity.this, new ConseilBrulureFragment(), R.id.container_brulure);
                } else if (cutane) {
                    conseil_brulure = R.string.conseil_19;
                    BabyCareUtils.launch_fragment(BrulureActivity.this, new ConseilBrulureFragment(), R.id.container_brulure);
                } else if (chimique) {
                    conseil_brulure = R.string.conseil_21;
                    BabyCareUtils.launch_fragment(BrulureActivity.this, new ConseilBrulureFragment(), R.id.container_brulure);
                }
            }
        });

    }

    /**
     * Displays the advice string whose id is in conseil_brulure. It finds the toolbar, the text
     * view and the navigation bar through the host activity rather than through its own view.
     */
    public static class ConseilBrulureFragment extends Fragment {
        private AppCompatActivity activity;
        private Toolbar toolbar;
        private BottomNavigationView nav_brulure;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_brulure_conseil, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Kept in a field because onStart and onDestroy look up views through it.
            // onActivityCreated runs before onStart, so the field is set by then.
            activity = (AppCompatActivity) getActivity();
            toolbar = activity.findViewById(R.id.toolbar_brulure);
            TextView conseil = (TextView) activity.findViewById(R.id.conseil);
            BabyCareUtils.init_toolbar(toolbar, activity, R.string.conseil);
            // Reads the static resource id set by the click handler just before this fragment was
            // launched, or the one saved with the fragment when it is recreated after process death.
            if (savedInstanceState != null) {
                conseil_brulure = savedInstanceState.getInt("conseil_brulure");
            }
            conseil.setText(conseil_brulure);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the static id so the branch above can restore it if the fragment is recreated.
            outState.putInt("conseil_brulure", conseil_brulure);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The bottom navigation is shown only while this fragment is started, and onStop hides
            // it again.
            nav_brulure = activity.findViewById(R.id.nav_brulure);
            nav_brulure.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            nav_brulure.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Restores the burn title that onActivityCreated replaced with the advice title.
            toolbar.setTitle(R.string.maladie_brulure);
        }
    }
}
