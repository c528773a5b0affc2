/*
 * Shows four expandable cards whose submenus open one at a time, and opens a fragment for each
 * submenu item in R.id.container_alimentation_frame_layout. launch_alimentation_menu toggles the
 * cards; launch_alimentation_menu_text, called with the tapped item's view, picks the fragment.
 * For plain-text items it first writes the static resource and toolbar_title, which
 * AlimentationConseilFragment reads when its activity is created and saves across recreation;
 * other items get a dedicated fragment with a fixed layout and title. Every fragment extends
 * BaseFragment, which sets the toolbar title, shows the bottom navigation while started and
 * restores the activity title when destroyed.
 */
package com.gardetro.babycare.conseils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

/**
 * Extends BaseActivity, which supplies init_bottom_navigation used in onCreate.
 */
public final class AlimentationActivity extends BaseActivity {


    /**
     * One submenu per card, switched between VISIBLE and GONE by launch_alimentation_menu.
     */
    private LinearLayout allaitement_maternel_submenu;
    private LinearLayout allaitement_artificielle_submenu;
    private LinearLayout sevrage_submenu;
    private LinearLayout supplementation_vitamine_submenu;



    /**
     * Arrow icon of each card: ic_arrow_drop_up while its submenu is open and ic_arrow_drop_down
     * while closed; every branch of launch_alimentation_menu changes the icon together with the
     * visibility so the two stay in step.
     */
    private ImageView img_view_allaitement_maternel, img_view_allaitement_artificielle,img_view_sevrage, img_view_supplementation_vitamine;


    /**
     * Static so the fragments can read them without arguments. They are set just before
     * AlimentationConseilFragment is launched, so their values always belong to the last item
     * tapped. After the process is recreated the shown fragment puts back the values it saved.
     */
    private static int resource;
    private static int toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alimentation);
        // init tool bar
        BabyCareUtils.init_toolbar((Toolbar) findViewById(R.id.toolbar_alimentation), this,R.string.alimentation);
        // Passed to init_bottom_navigation from BaseActivity; BaseFragment later finds the same
        // view by id to show and hide it.
        final BottomNavigationView nav_alimentation = (BottomNavigationView) findViewById(R.id.nav_alimentation);
        // init bottom navigation
        init_bottom_navigation(nav_alimentation);


        // Looked up once and kept in fields, because each tap reads and changes their visibility.
        allaitement_maternel_submenu= (LinearLayout)findViewById(R.id.allaitement_maternel_submenu);
        allaitement_artificielle_submenu= (LinearLayout)findViewById(R.id.allaitement_artificielle_submenu);
        sevrage_submenu= (LinearLayout)findViewById(R.id.sevrage_submenu);
        supplementation_vitamine_submenu= (LinearLayout)findViewById(R.id.supplementation_vitamine_submenu);


        // Each arrow is searched inside its own card; the card variable is reused for all four
        // lookups.
        CardView card = (CardView)findViewById(R.id.allaitement_maternel);
        img_view_allaitement_maternel = (ImageView) card.findViewById(R.id.img_view_allaitement_maternel);
         card = (CardView)findViewById(R.id.allaitement_artificielle);
        img_view_allaitement_artificielle = (ImageView) card.findViewById(R.id.img_view_allaitement_artificielle);
        card = (CardView)findViewById(R.id.sevrage);
        img_view_sevrage = (ImageView) card.findViewById(R.id.img_view_sevrage);
        card = (CardView)findViewById(R.id.supplementation_vitamine);
        img_view_supplementation_vitamine = (ImageView) card.findViewById(R.id.img_view_supplementation_vitamine);


    }




    /**
     * onClick handler for the four cards, wired from the layout (android:onClick); no listener is
     * set here. Any other view id throws, so a new card needs its own case.
     */
    public void launch_alimentation_menu(View view){
        int id = view.getId();
        switch (id){
            // Example: with the sevrage submenu open, a tap here hides it with its arrow down,
            // then finds this submenu closed and opens it with slide_down and an up arrow; a
            // second tap closes it with slide_top, leaving all four closed.
            case R.id.allaitement_maternel: {
                // Both animations are loaded on each tap though only one is used, depending on
                // whether the submenu opens or closes.
                Animation slide_down = AnimationUtils.loadAnimation(this,R.anim.slide_down);
                Animation slide_top = AnimationUtils.loadAnimation(this,R.anim.slide_top);
                // The other submenus close without any animation; only the tapped card's submenu
                // is animated.
                if (allaitement_artificielle_submenu.getVisibility() == View.VISIBLE) {
                    img_view_allaitement_artificielle.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_artificielle_submenu.setVisibility(View.GONE);
                }
                if (sevrage_submenu.getVisibility() == View.VISIBLE){
                    img_view_sevrage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    sevrage_submenu.setVisibility(View.GONE);
                }
                if (supplementation_vitamine_submenu.getVisibility() == View.VISIBLE){
                    img_view_supplementation_vitamine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    supplementation_vitamine_submenu.setVisibility(View.GONE);
                }
                // After this step only the tapped card's submenu can be open.
                if (allaitement_maternel_submenu.getVisibility() == View.VISIBLE) {
                    img_view_allaitement_maternel.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_maternel_submenu.setAnimation(slide_top);
                    allaitement_maternel_submenu.setVisibility(View.GONE);
                }
                else {
                    img_view_allaitement_maternel.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up));
                    allaitement_maternel_submenu.setAnimation(slide_down);
                    allaitement_maternel_submenu.setVisibility(View.VISIBLE);
                }

                break;
            }

            // Here the tapped card toggles first and the others close after; the result is the
            // same as in the first case, since each step touches a different submenu.
            case R.id.allaitement_artificielle: {
                Animation slide_down = AnimationUtils.loadAnimation(this,R.anim.slide_down);
                Animation slide_top = AnimationUtils.loadAnimation(this,R.anim.slide_top);
                if (allaitement_artificielle_submenu.getVisibility() == View.VISIBLE) {
                    img_view_allaitement_artificielle.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_artificielle_submenu.setAnimation(slide_top);
                    allaitement_artificielle_submenu.setVisibility(View.GONE);
                } else {
                    img_view_allaitement_artificielle.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up));
                    allaitement_artificielle_submenu.setAnimation(slide_down);
                    allaitement_artificielle_submenu.setVisibility(View.VISIBLE);
                }
                if (sevrage_submenu.getVisibility() == View.VISIBLE){
                    img_view_sevrage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    sevrage_submenu.setVisibility(View.GONE);
                }
                if (supplementation_vitamine_submenu.getVisibility() == View.VISIBLE){
                    img_view_supplementation_vitamine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    supplementation_vitamine_submenu.setVisibility(View.GONE);
                }
                if (allaitement_maternel_submenu.getVisibility() == View.VISIBLE){
                    img_view_allaitement_maternel.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_maternel_submenu.setVisibility(View.GONE);
                }
                break;
            }

            // Same rule for the sevrage card: toggle its own submenu with animation, close the
            // rest without.
            case R.id.sevrage: {
                Animation slide_down = AnimationUtils.loadAnimation(this,R.anim.slide_down);
                Animation slide_top = AnimationUtils.loadAnimation(this,R.anim.slide_top);
                if (allaitement_artificielle_submenu.getVisibility() == View.VISIBLE) {
                    img_view_allaitement_artificielle.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_artificielle_submenu.setVisibility(View.GONE);
                }
                if (sevrage_submenu.getVisibility() == View.VISIBLE){
                    img_view_sevrage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    sevrage_submenu.setAnimation(slide_top);
                    sevrage_submenu.setVisibility(View.GONE);
                }else {
                    img_view_sevrage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up));
                    sevrage_submenu.setAnimation(slide_down);
                    sevrage_submenu.setVisibility(View.VISIBLE);
                }
                if (supplementation_vitamine_submenu.getVisibility() == View.VISIBLE){
                    img_view_supplementation_vitamine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    supplementation_vitamine_submenu.setVisibility(View.GONE);
                }
                if (allaitement_maternel_submenu.getVisibility() == View.VISIBLE){
                    img_view_allaitement_maternel.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_maternel_submenu.setVisibility(View.GONE);
                }
                break;
            }

            // Same rule for the supplementation_vitamine card.
            case R.id.supplementation_vitamine: {
                Animation slide_down = AnimationUtils.loadAnimation(this,R.anim.slide_down);
                Animation slide_top = AnimationUtils.loadAnimation(this,R.anim.slide_top);
                if (allaitement_artificielle_submenu.getVisibility() == View.VISIBLE) {
                    img_view_allaitement_artificielle.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_artificielle_submenu.setVisibility(View.GONE);
                }
                if (sevrage_submenu.getVisibility() == View.VISIBLE){
                    img_view_sevrage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    sevrage_submenu.setVisibility(View.GONE);
                }
                if (supplementation_vitamine_submenu.getVisibility() == View.VISIBLE){
                    img_view_supplementation_vitamine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    supplementation_vitamine_submenu.setAnimation(slide_top);
                    supplementation_vitamine_submenu.setVisibility(View.GONE);
                }else{
                    img_view_supplementation_vitamine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up));
                    supplementation_vitamine_submenu.setAnimation(slide_down);
                    supplementation_vitamine_submenu.setVisibility(View.VISIBLE);
                }
                if (allaitement_maternel_submenu.getVisibility() == View.VISIBLE){
                    img_view_allaitement_maternel.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down));
                    allaitement_maternel_submenu.setVisibility(View.GONE);
                }
                break;
            }

            default:
                throw new UnsupportedOperationException("invalid resource");
        }
    }


    /**
     * Opens the advice for a tapped submenu item. Plain-text items set resource and toolbar_title
     * before launching AlimentationConseilFragment, which reads both later in onActivityCreated;
     * items with their own layout launch a dedicated fragment and leave the two statics as they
     * were.
     */
    public void launch_alimentation_menu_text(View view){
        int id = view.getId();
        switch (id){
                    /*********************************allatiement maternel*******************************************/
            case R.id.pourquoi_allaiter :{
                // Both statics are set before the launch call, so the new fragment reads this
                // item's values rather than the previous item's.
                resource = R.string.pourquoi_allaite_conseil;
                toolbar_title = R.string.pourquoi_allait;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.cmt_allaiter :{
                // The dedicated fragment sets its own title in init and ignores resource and
                // toolbar_title.
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment2(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.pratique_allaitement_maternel :{
                BabyCareUtils.launch_fragment(this,new ConseilAllaitementMaternelFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.conservation_lait_maternel: {
                resource = R.string.conservation_lait_maternel_conseil;
                toolbar_title = R.string.conservation_lait_maternel;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }

                /*********************************allatiement artificielle*******************************************/
            case R.id.lait_age :{
                // The order of the two assignments does not matter; only that both come before the
                // launch.
                toolbar_title = R.string.lait_ages;
                resource = R.string.lait_age_conseil;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.etape_biberon :{
                toolbar_title = R.string.etape_biberons;
                resource = R.string.etape_biberon_conseil;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.pratique_alimentation_artificielle: {
                // No statics are set; ConseilPractiqueArtificielleFragment uses a fixed layout and
                // title.
                BabyCareUtils.launch_fragment(this,new ConseilPractiqueArtificielleFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.hyiene_biberons: {
                toolbar_title = R.string.hyiene_biberon;
                resource = R.string.hyiene_biberons_conseil;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }

                /*********************************sevrage*******************************************/
            case R.id.qu_est_sevrage :{
                toolbar_title = R.string.qu_est_sevrages;
                resource = R.string.qu_est_sevrage_conseil;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.comment_faire :{
                BabyCareUtils.launch_fragment(this,new ConseilServrageFragment(), R.id.container_alimentation_frame_layout);
                break;
            }

                /*********************************supplementation vitamine*******************************************/
            case R.id.vitaminD: {
                toolbar_title = R.string.vitamind;
                resource = R.string.vitaminD_conseil;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            case R.id.flour: {
                toolbar_title = R.string.flours;
                resource = R.string.flour_conseil;
                BabyCareUtils.launch_fragment(this,new AlimentationConseilFragment(), R.id.container_alimentation_frame_layout);
                break;
            }
            default:
                // An item id with no case throws, so each new submenu item needs its own case
                // here.
                throw new UnsupportedOperationException("invalid int");
        }
    }
    /**
     * Shared base of every fragment in this screen. Subclasses must call init before onStart,
     * which they do in onActivityCreated: onStart reads activity and onDestroy reads toolbar, and
     * init is the only place both are set, so without it they stay null.
     */
    public static class BaseFragment extends Fragment{

        /**
         * Finds the activity's toolbar and gives it res_title through init_toolbar, so the heading
         * names the advice being shown.
         */
        protected void init(int res_title){
            activity = (AppCompatActivity) getActivity();
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_alimentation);
            BabyCareUtils.init_toolbar(toolbar,activity,res_title);
        }

        private AppCompatActivity activity;
        private Toolbar toolbar;

        /**
         * Assigned in onStart and read in onStop, which the lifecycle always runs after onStart.
         */
        private BottomNavigationView nav_alimentation;

        @Override
        public void onStart() {
            super.onStart();
            // Looked up in the activity's view tree on each start, then made visible while the
            // fragment is started.
            nav_alimentation = (BottomNavigationView) activity.findViewById(R.id.nav_alimentation);
            nav_alimentation.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            // Hidden again when the fragment stops.
            nav_alimentation.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Puts back the activity's own title, R.string.alimentation, once the fragment is
            // gone.
            toolbar.setTitle(R.string.alimentation);
        }
    }

    /**
     * fragment de conseil texte
     * (titre et texte choisis dans launch_alimentation_menu_text)
     */
    public static class AlimentationConseilFragment extends  BaseFragment{

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            // The layout holds the R.id.conseil text view that onActivityCreated fills with the
            // chosen string.
            return inflater.inflate(R.layout.fragment_alimenation_txt, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Reads the static title at this point, after a recreated fragment has put back the
            // values it saved.
            if (savedInstanceState != null) {
                // getInt returns 0 for a missing key, but onSaveInstanceState below always writes
                // both keys, so a restored bundle holds both.
                resource = savedInstanceState.getInt("resource");
                toolbar_title = savedInstanceState.getInt("toolbar_title");
            }
            init(toolbar_title);
            // Found through the activity, which works because the fragment's view is attached by
            // the time onActivityCreated runs.
            TextView textView = (TextView) getActivity().findViewById(R.id.conseil);
            textView.setText(resource);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("resource", resource);
            outState.putInt("toolbar_title", toolbar_title);
        }
    }
    public static class AlimentationConseilFragment2 extends  BaseFragment{

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_alimentation_conseil_2, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Fixed title and its own layout, so the statics are neither read nor saved here.
            init(R.string.cmt_allaite);
        }
    }


    /*****allaitement artificielle*****/
    public static class ConseilPractiqueArtificielleFragment extends  BaseFragment{

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_conseil_pratique_artificielles, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Fixed title; the content comes entirely from
            // fragment_conseil_pratique_artificielles.
            init(R.string.pratique_alimentation_artificielles);
        }
    }

    /***** sevrage *****/
    public static class ConseilServrageFragment extends  BaseFragment{

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_conseil_servrage, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Fixed title; the content comes entirely from fragment_conseil_servrage.
            init(R.string.cmt_faire);
        }
    }

    /***** allaitement maternel *****/
    public static class ConseilAllaitementMaternelFragment extends  BaseFragment{

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_conseil_alaitement_maternel, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Fixed title; the content comes entirely from fragment_conseil_alaitement_maternel.
            init(R.string.allaitement_maternel);
        }
    }
}
