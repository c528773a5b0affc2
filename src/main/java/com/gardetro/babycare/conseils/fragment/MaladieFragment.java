/*
 * Shows a list of fifteen disease cards inside the vaccination screen and, when one is tapped,
 * opens a detail screen for that disease in the same container. onActivityCreated looks up the
 * toolbar and the cards in the host activity, sets the toolbar title and hands the cards to
 * process_clicked_event, which attaches one listener per card. Each listener fills the five shared
 * static resource ids and then launches a new MaladieDetailFragment, which reads those ids to fill
 * its image, texts and title. Each fragment's onDestroy puts back the toolbar title of the screen
 * below it: the detail restores the diseases title and the list restores the vaccination-calendar
 * title.
 */
package com.gardetro.babycare.conseils.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.utils.BabyCareUtils;

/**
 * List screen for diseases; its host must be an AppCompatActivity whose window holds
 * toolbar_vaccination, container_vaccination and the fifteen card ids looked up below.
 */
public final class MaladieFragment extends Fragment {

    /**
     * The activity's shared toolbar, not a view of this fragment's own layout; it is kept as a
     * field only so onDestroy can reset its title.
     */
    private Toolbar toolbar;

    /**
     * These statics are the only channel from the list to MaladieDetailFragment: each click
     * handler writes all five before launching the detail screen, and the detail fragment reads
     * them in onActivityCreated. Being static, they are shared by every instance; the detail
     * fragment saves them with its state and puts them back when the process is recreated while it
     * is showing.
     */
    private static int photo_maladie, agent_responsable, mode_transmission, maladie, toolbar_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        return inflater.inflate(R.layout.fragment_vaccination_maladie, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is not an AppCompatActivity. Views are
        // looked up through the activity rather than getView(), which works because by this
        // callback the fragment's view has already been added to its container.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        toolbar = activity.findViewById(R.id.toolbar_vaccination);
        CardView tuberculose = activity.findViewById(R.id.tuberculose);
        CardView diphterie = activity.findViewById(R.id.diphterie);
        CardView tetanos = activity.findViewById(R.id.tetanos);
        CardView coqueluche = activity.findViewById(R.id.coqueluche);
        CardView poliomyelite = activity.findViewById(R.id.poliomyelite);
        CardView haemophilu = activity.findViewById(R.id.haemophilu);
        CardView hepatite = activity.findViewById(R.id.hepatite);
        CardView rougeole = activity.findViewById(R.id.rougeole);
        CardView rubeole = activity.findViewById(R.id.rubeole);
        CardView oreillons = activity.findViewById(R.id.oreillons);
        CardView meningocoque = activity.findViewById(R.id.meningocoque);
        CardView pneumocoque = activity.findViewById(R.id.pneumocoque);
        CardView rotavirus = activity.findViewById(R.id.rotavirus);
        CardView jaune = activity.findViewById(R.id.jaune);
        CardView typhoide = activity.findViewById(R.id.typhoide);

        // Sets the shared toolbar to the diseases title while this list is showing; onDestroy
        // below changes it back.
        BabyCareUtils.init_toolbar(toolbar, activity, R.string.maladies);

        // The cards are passed on rather than kept as fields, since nothing but their listeners
        // needs them after this point.
        process_clicked_event(tuberculose, diphterie, tetanos, coqueluche, poliomyelite, haemophilu, hepatite, rougeole,
                rubeole, oreillons, meningocoque, pneumocoque, rotavirus, jaune, typhoide);
    }

    /**
     * Gives every card a listener of the same shape: assign all five static ids, then replace the
     * container's content with a fresh detail fragment. To add a disease, add its card lookup, a
     * parameter here and a handler that sets all five fields.
     */
    private void process_clicked_event(CardView tuberculose, CardView diphterie, CardView tetanos, CardView coqueluche,
                                       CardView poliomyelite, CardView haemophilu, CardView hepatite, CardView rougeole,
                                       CardView rubeole, CardView oreillons, CardView meningocoque, CardView pneumocoque,
                                       CardView rotavirus, CardView jaune, CardView typhoide) {
        typhoide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five statics must be written before launch_fragment, because the detail
                // fragment reads them when it is created. The statics keep their last values
                // across clicks, so a handler that skipped one would show the previous disease's
                // value: tapping tetanos and then a card that left photo_maladie unset would show
                // the tetanos image.
                toolbar_title = R.string.typhoide;
                photo_maladie = R.drawable.poliomyelite;
                agent_responsable = R.string.agent_responsable_typhoide;
                mode_transmission = R.string.mode_transmission_typhoide;
                maladie = R.string.maladie_typhoide;

                // getActivity() is called at click time rather than captured earlier, so it
                // returns whatever activity the fragment is attached to when the tap arrives.
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                // A new MaladieDetailFragment instance is built on each tap; the only thing that
                // varies between diseases is the static fields set just above.
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        jaune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.jaune;
                photo_maladie = R.drawable.rougeole;
                agent_responsable = R.string.agent_responsable_jaune;
                mode_transmission = R.string.mode_transmission_jaune;
                maladie = R.string.maladie_jaune;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        rotavirus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.rotavirus;
                photo_maladie = R.drawable.poliomyelite;
                agent_responsable = R.string.agent_responsable_rotavirus;
                mode_transmission = R.string.mode_transmission_rotavirus;
                maladie = R.string.maladie_rotavirus;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        // The tuberculose, coqueluche and diphterie handlers all assign R.drawable.diphterie, so
        // those three detail screens share one image.
        tuberculose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.tuberculose;
                photo_maladie = R.drawable.diphterie;
                agent_responsable = R.string.agent_responsable_tuberculose;
                mode_transmission = R.string.mode_transmission_tuberculose;
                maladie = R.string.maladie_tuberculose;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        diphterie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.diphterie;
               photo_maladie = R.drawable.diphterie;
               agent_responsable = R.string.agent_responsable_diphterie;
               mode_transmission = R.string.mode_transmission_diphterie;
               maladie = R.string.maladie_diphterie;

               AppCompatActivity activity = (AppCompatActivity) getActivity();
               BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        tetanos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.tetanos;
                photo_maladie = R.drawable.tetanos;
                agent_responsable = R.string.agent_responsable_tetanos;
                mode_transmission = R.string.mode_transmission_tetanos;
                maladie = R.string.maladie_tetanos;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        coqueluche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.coqueluche;
                photo_maladie = R.drawable.diphterie;
                agent_responsable = R.string.agent_responsable_coqueluche;
                mode_transmission = R.string.mode_transmission_coqueluche;
                maladie = R.string.maladie_coqueluche;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        poliomyelite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.poliomyelite;
                photo_maladie = R.drawable.poliomyelite;
                agent_responsable = R.string.agent_responsable_poliomyelite;
                mode_transmission = R.string.mode_transmission_poliomyelite;
                maladie = R.string.maladie_poliomyelite;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        haemophilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.haemophilu;
                photo_maladie = R.drawable.haemophilu;
                agent_responsable = R.string.agent_responsable_haemophilu;
                mode_transmission = R.string.mode_transmission_haemophilu;
                maladie = R.string.maladie_haemophilu;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        hepatite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.hepatite;
                photo_maladie = R.drawable.hepatite;
                agent_responsable = R.string.agent_responsable_hepatite;
                mode_transmission = R.string.mode_transmission_hepatite;
                maladie = R.string.maladie_hepatite;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        rougeole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.rougeole;
                photo_maladie = R.drawable.rougeole;
                agent_responsable = R.string.agent_responsable_rougeole;
                mode_transmission = R.string.mode_transmission_rougeole;
                maladie = R.string.maladie_rougeole;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        rubeole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.rubeole;
                photo_maladie = R.drawable.rubeole;
                agent_responsable = R.string.agent_responsable_rubeole;
                mode_transmission = R.string.mode_transmission_rubeole;
                maladie = R.string.maladie_rubeole;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        oreillons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.oreillons;
                photo_maladie = R.drawable.oreillons;
                agent_responsable = R.string.agent_responsable_oreillons;
                mode_transmission = R.string.mode_transmission_oreillons;
                maladie = R.string.maladie_oreillons;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        // The meningocoque and pneumocoque handlers both reuse R.drawable.hepatite for their
        // photo.
        meningocoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.meningocoque;
                photo_maladie = R.drawable.hepatite;
                agent_responsable = R.string.agent_responsable_meningocoque;
                mode_transmission = R.string.mode_transmission_meningocoque;
                maladie = R.string.maladie_meningocoque;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });

        pneumocoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_title = R.string.pneumocoque;
                photo_maladie = R.drawable.hepatite;
                agent_responsable = R.string.agent_responsable_pneumocoque;
                mode_transmission = R.string.mode_transmission_pneumocoque;
                maladie = R.string.maladie_pneumocoque;

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                BabyCareUtils.launch_fragment(activity, new MaladieDetailFragment(), R.id.container_vaccination);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when this list fragment is destroyed and puts the shared toolbar back to the
        // vaccination-calendar title of the screen that was showing before it.
        toolbar.setTitle(R.string.calendre_vaccination);
    }

    /**
     * Detail screen for a single disease. It is static and has no arguments of its own, and it
     * takes its content from the outer class's static fields, which it saves with its state.
     */
    public static class MaladieDetailFragment extends Fragment {
        /**
         * Cached in onActivityCreated and reused in onStart, which the fragment lifecycle always
         * runs afterwards.
         */
        private AppCompatActivity activity;
        /**
         * Looked up in onStart and used again in onStop, so the view that was shown is the same
         * one that gets hidden.
         */
        private BottomNavigationView nav_vaccination;
        /**
         * Kept so onDestroy can restore the list's title on the same toolbar instance.
         */
        private Toolbar toolbar;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated without attaching, for the same reason as in the outer fragment.
            return inflater.inflate(R.layout.fragment_vaccination_maladie_detail, container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = (AppCompatActivity) getActivity();
            toolbar = activity.findViewById(R.id.toolbar_vaccination);
            ImageView photo = activity.findViewById(R.id.photo_maladie);
            TextView agent = activity.findViewById(R.id.agent_responsable);
            TextView mode = activity.findViewById(R.id.mode_transmission);
            TextView malad = activity.findViewById(R.id.maladie);

            // toolbar_title and the four fields below are read here rather than passed as
            // arguments, so they must have been assigned by a click in MaladieFragment before this
            // fragment is created; every handler there sets all five before calling
            // launch_fragment, or put back below from the state saved before process death.
            if (savedInstanceState != null) {
                // The keys match those written in onSaveInstanceState. Restoring writes into the
                // shared statics, so the outer fragment sees the restored values as well.
                photo_maladie = savedInstanceState.getInt("photo_maladie");
                agent_responsable = savedInstanceState.getInt("agent_responsable");
                mode_transmission = savedInstanceState.getInt("mode_transmission");
                maladie = savedInstanceState.getInt("maladie");
                toolbar_title = savedInstanceState.getInt("toolbar_title");
            }
            // The title comes from the static toolbar_title, so it names the disease that was
            // tapped or the one that was restored.
            BabyCareUtils.init_toolbar(toolbar, activity, toolbar_title);

            // Each id must name an existing resource of the right type, or these lookups throw
            // Resources.NotFoundException.
            photo.setImageDrawable(getResources().getDrawable(photo_maladie));
            // getContext().getText keeps any styling stored in the string resource, which
            // getString would drop.
            agent.setText(getContext().getText(agent_responsable));
            mode.setText(getContext().getText(mode_transmission));
            malad.setText(getContext().getText(maladie));
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the current static values under the keys read back in onActivityCreated, so a
            // recreated process can show the same disease again.
            outState.putInt("photo_maladie", photo_maladie);
            outState.putInt("agent_responsable", agent_responsable);
            outState.putInt("mode_transmission", mode_transmission);
            outState.putInt("maladie", maladie);
            outState.putInt("toolbar_title", toolbar_title);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The bottom navigation is made visible while the detail is started and hidden again
            // in onStop; it is looked up here rather than in onActivityCreated.
            nav_vaccination = activity.findViewById(R.id.nav_vaccination);
            nav_vaccination.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            // Uses the view found in onStart; onStop always follows an onStart, so the field is
            // set by the time this runs.
            nav_vaccination.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // When the detail is destroyed, for example by going back, the shared toolbar returns
            // to the diseases title used by the list beneath it.
            toolbar.setTitle(R.string.maladies);
        }
    }
}
