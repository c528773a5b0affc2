/*
 * Shows the pharmacy-box items. A tap on an item's view writes four static fields (title, picture,
 * use text and instructions) and then opens BoitePharmacieConseilFragment in the activity's
 * container. The fragment reads those fields to fill the toolbar, an image and two text views. The
 * statics are the only link between the two, so they must be written before the fragment is
 * launched. The fragment also keeps them in its saved state, shows the bottom navigation bar only
 * while it is started, and puts the section title back on the toolbar when it is destroyed.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public final class BoitePharmacieActivity extends BaseActivity {

    /**
     * These statics carry the chosen item to the fragment instead of arguments, so they must be
     * set before launch_fragment; a fragment recreated after process death puts back the values it
     * saved.
     */
    private static int toolbar_title;
    /**
     * photo holds a drawable id, while toolbar_title, fonction and mode_emploi hold string ids; as
     * plain ints they all start at 0 in a new process.
     */
    private static int photo;
    private static int fonction;
    private static int mode_emploi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boite_pharmacie);
        BabyCareUtils.init_toolbar((Toolbar) findViewById(R.id.toolbar_boite_pharmacie),this,R.string.boite_pharmacie);
        BottomNavigationView nav_boite_pharmacie = (BottomNavigationView) findViewById(R.id.nav_boite_pharmacie);
        init_bottom_navigation(nav_boite_pharmacie);
    }

    /**
     * The tapped view's id picks one of eight items, and each case writes all four statics before
     * creating the fragment, so the fragment never sees fields from two different items. Any id
     * outside these cases throws UnsupportedOperationException. Example: tapping the view with id
     * sro sets the sro title, drawable, use text and instructions, then hands a new fragment and
     * container_boite_pharmacie to launch_fragment.
     */
    public void launch_boite_pharmacie_submenu(View view){
        switch (view.getId()){
            case R.id.compresses:
                toolbar_title = R.string.compresses;
                photo = R.drawable.compresse;
                fonction = R.string.fonction_compresse;
                mode_emploi = R.string.mode_emploi_compresse;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            case R.id.coton:
                toolbar_title = R.string.coton;
                photo = R.drawable.coton;
                fonction = R.string.fonction_coton;
                // coton gets R.string.empty as its instructions, so mode_emploi still holds a
                // string id for the fragment to load.
                mode_emploi = R.string.empty;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            case R.id.sparadrap:
                toolbar_title = R.string.sparadrap;
                photo = R.drawable.sparadrap;
                fonction = R.string.fonction_sparadrap;
                mode_emploi = R.string.mode_emploi_sparadrap;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            case R.id.bande_velpeau:
                toolbar_title = R.string.bande_velpeau;
                photo = R.drawable.bande_velpeau;
                fonction = R.string.fonction_bande_velpeau;
                mode_emploi = R.string.mode_bande_velpeau;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            case R.id.alcool_95:
                toolbar_title = R.string.alcool_95;
                photo = R.drawable.alcool_95;
                fonction = R.string.fonction_alcool_95;
                mode_emploi = R.string.mode_alcool_95;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            case R.id.betadine_jaune:
                toolbar_title = R.string.betadine_jaune;
                photo = R.drawable.betadine_jaune;
                fonction = R.string.fonction_abetadine_jaune;
                mode_emploi = R.string.mode_betadine_jaune;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            case R.id.thermometre:
                toolbar_title = R.string.thermometre;
                photo = R.drawable.thermometre;
                fonction = R.string.fonction_thermometre;
                mode_emploi = R.string.mode_thermometre;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            case R.id.sro:
                toolbar_title = R.string.sro;
                photo = R.drawable.sro;
                fonction = R.string.fonction_sro;
                mode_emploi = R.string.mode_sro;
                BabyCareUtils.launch_fragment(this, new BoitePharmacieConseilFragment(),R.id.container_boite_pharmacie);
                break;
            default:throw new UnsupportedOperationException("invalid int");
        }
    }

    /**
     * Static nested class so the framework can re-instantiate it; it takes its content from the
     * outer statics, which it saves with its state.
     */
    public static class BoitePharmacieConseilFragment extends Fragment{

        /**
         * These are kept from onActivityCreated for later callbacks: onStart looks up the
         * navigation bar through activity, and onDestroy resets the title through toolbar.
         */
        private AppCompatActivity activity;
        private Toolbar toolbar ;
        private BottomNavigationView nav_boite_pharmacie;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.fragment_boite_pharmacie,container,false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Views are found through the activity rather than the fragment's own view; this works
            // because onActivityCreated runs after onCreateView, so the inflated layout is already
            // attached.
            activity = (AppCompatActivity) getActivity();
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_boite_pharmacie);
            ImageView img_view_boite_pharmacie = (ImageView) activity.findViewById(R.id.img_view_boite_pharmacie);
            TextView fonction_boite_pharmacie = (TextView) activity.findViewById(R.id.fonction_boite_pharmacie);
            TextView mode_boite_pharmacie = (TextView) activity.findViewById(R.id.mode_boite_pharmacie);
            // A non-null bundle means the fragment is being recreated, and the saved ids overwrite
            // the statics, which may have reset to 0 if the process restarted.
            if (savedInstanceState != null) {
                toolbar_title = savedInstanceState.getInt("toolbar_title");
                photo = savedInstanceState.getInt("photo");
                fonction = savedInstanceState.getInt("fonction");
                mode_emploi = savedInstanceState.getInt("mode_emploi");
            }
            BabyCareUtils.init_toolbar(toolbar,activity,toolbar_title);
            // photo is resolved as a drawable, and fonction and mode_emploi as strings; a value of
            // 0 would name no resource here.
            img_view_boite_pharmacie.setImageDrawable(getResources().getDrawable(photo));
            fonction_boite_pharmacie.setText(getContext().getText(fonction));
            mode_boite_pharmacie.setText(getContext().getText(mode_emploi));
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The current statics are saved under the same four keys that onActivityCreated reads
            // back, so renaming a key means changing both places.
            outState.putInt("toolbar_title", toolbar_title);
            outState.putInt("photo", photo);
            outState.putInt("fonction", fonction);
            outState.putInt("mode_emploi", mode_emploi);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The bar is looked up and shown on every start, and onStop hides it, so it is visible
            // only while this fragment is started.
            nav_boite_pharmacie = (BottomNavigationView) activity.findViewById(R.id.nav_boite_pharmacie);
            nav_boite_pharmacie.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            nav_boite_pharmacie.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Replaces the item title set in onActivityCreated with the section title once the
            // fragment is gone.
            toolbar.setTitle(R.string.boite_pharmacie);
        }
    }
}
