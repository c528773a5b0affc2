package com.gardetro.babycare.home.activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.gardetro.babycare.R;
import com.gardetro.babycare.adapter.ListChildrenAdapter;
import com.gardetro.babycare.assistance.fragment.AssistanceAddChildren;
import com.gardetro.babycare.assistance.model.ChildrenModel;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

/**
 * Assistance home: lists the saved children and hosts the add, edit and convulsion fragments in
 * container_assistance. The list is reloaded whenever the user comes back to it.
 */
public class AssistanceActivity extends BaseActivity {
    /**
     * A field so that the listeners and lifecycle callbacks can reload it.
     */
    private RecyclerView list_children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_assistance);
        BabyCareUtils.init_toolbar(toolbar, this, R.string.assistance);
        init_bottom_navigation((BottomNavigationView) findViewById(R.id.nav_assistance));

        list_children = (RecyclerView) findViewById(R.id.list_children_assistance);
        list_children.setLayoutManager(new LinearLayoutManager(this));

        Button btn_add_child = (Button) findViewById(R.id.btn_add_child_assistance);
        btn_add_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyCareUtils.launch_fragment(AssistanceActivity.this, new AssistanceAddChildren(), R.id.container_assistance);
            }
        });

        // Reloads when the last fragment leaves the back stack, since add or edit may have changed
        // the saved children.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    load_children();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This covers returning from another activity. onResume also follows onCreate, so onCreate
        // loads nothing itself.
        load_children();
    }

    /**
     * A delete from the long-press dialog changes no back stack, so the list is also reloaded
     * when the dialog closes and the window gets the focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean has_focus) {
        super.onWindowFocusChanged(has_focus);
        // Losing focus also calls this, with false; only regaining focus reloads.
        if (has_focus) {
            load_children();
        }
    }

    private void load_children() {
        // Each time this builds a new adapter over a new database read, rather than updating the
        // old one.
        list_children.setAdapter(new ListChildrenAdapter(ChildrenModel.saved_children(), this, this));
    }
}
