/*
 * Shows hygiene advice. Three of the topics write a title id and an advice-text id into static
 * fields and then open HygieneConseilFragment, which reads those fields. The fourth topic opens
 * CustomHygieneConseilFragment, which has its own layout and a fixed title. Both fragments show
 * the bottom navigation bar while started, hide it on stop, and reset the toolbar to the section
 * title when destroyed. Only HygieneConseilFragment saves the two ids and writes them back into
 * the statics when it is recreated.
 */
package com.gardetro.babycare.conseils;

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
import com.gardetro.babycare.utils.BaseActivity;

public final class HygieneActivity extends BaseActivity {

    /**
     * Both are string ids and reach HygieneConseilFragment only through these statics, so they
     * must be set before that fragment is launched.
     */
    private static int toolbar_title;
    private static int resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hygiene);
        BabyCareUtils.init_toolbar((Toolbar) findViewById(R.id.toolbar_hygiene),this, R.string.hyene);
        BottomNavigationView nav_hygiene = (BottomNavigationView) findViewById(R.id.nav_hygiene);
        init_bottom_navigation(nav_hygiene);
    }

    /**
     * The tapped view's id picks the topic. Three cases write both statics first, while
     * technique_toillet leaves them untouched because its fragment reads neither. Any other id
     * throws UnsupportedOperationException.
     */
    public void launch_hygiene_submenu(View view){
        switch (view.getId()){
            case R.id.hyiene_corporelle:
                toolbar_title = R.string.hyiene_corporelle;
                resource = R.string.conseil_hyiene_corporelle;
                BabyCareUtils.launch_fragment(this,new HygieneConseilFragment(),R.id.container_hyiene);
                break;
            case R.id.technique_toillet:
                BabyCareUtils.launch_fragment(this,new CustomHygieneConseilFragment(),R.id.container_hyiene);
                break;
            case R.id.precaution_toillete:
                toolbar_title = R.string.precaution_toillete;
                resource = R.string.conseil_precaution_toillete;
                BabyCareUtils.launch_fragment(this,new HygieneConseilFragment(),R.id.container_hyiene);
                break;
            case R.id.hyene_cordon_ombilical:
                toolbar_title = R.string.hyene_cordon_ombilical;
                resource = R.string.conseil_hyene_cordon_ombilical;
                BabyCareUtils.launch_fragment(this,new HygieneConseilFragment(),R.id.container_hyiene);
                break;
            default:throw new UnsupportedOperationException("invalid int");
        }
    }

    /**
     * This class is static so the framework can recreate it; its content comes from the outer
     * statics, not from arguments.
     */
    public static class HygieneConseilFragment extends Fragment{

        private AppCompatActivity activity;
        private Toolbar toolbar ;
        private BottomNavigationView nav_hygiene;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_hygiene,container,false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = (AppCompatActivity) getActivity();
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_hygiene);
            // On recreation the saved ids replace the statics, which start at 0 in a new process.
            if (savedInstanceState != null) {
                toolbar_title = savedInstanceState.getInt("toolbar_title");
                resource = savedInstanceState.getInt("resource");
            }
            BabyCareUtils.init_toolbar(toolbar,activity,toolbar_title);
            TextView textView = (TextView)activity.findViewById(R.id.conseil_hyiene);
            // resource is a string id, so the int overload of setText loads that string.
            textView.setText(resource);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // These keys must match the ones read back in onActivityCreated.
            outState.putInt("toolbar_title", toolbar_title);
            outState.putInt("resource", resource);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The bar is shown on every start and hidden in onStop, so it is visible only while
            // this fragment is started.
            nav_hygiene = (BottomNavigationView) activity.findViewById(R.id.nav_hygiene);
            nav_hygiene.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            nav_hygiene.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Puts back the section title in place of the topic title set in onActivityCreated.
            toolbar.setTitle(R.string.hyene);
        }
    }

    /**
     * Its layout and title are fixed, so it reads no statics and saves no state.
     */
    public static class CustomHygieneConseilFragment extends Fragment{

        private AppCompatActivity activity;
        private Toolbar toolbar ;
        private BottomNavigationView nav_hygiene;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_custom_hygiene,container,false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = (AppCompatActivity) getActivity();
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_hygiene);
            // The title is fixed to technique_toillet, matching the only case that launches this
            // fragment.
            BabyCareUtils.init_toolbar(toolbar,activity,R.string.technique_toillet);
        }

        @Override
        public void onStart() {
            super.onStart();
            nav_hygiene = (BottomNavigationView) activity.findViewById(R.id.nav_hygiene);
            nav_hygiene.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            nav_hygiene.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Restores the section title, just as HygieneConseilFragment does when it is
            // destroyed.
            toolbar.setTitle(R.string.hyene);
        }
    }
}
