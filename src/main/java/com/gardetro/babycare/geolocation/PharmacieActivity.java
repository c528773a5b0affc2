/*
 * Lets the user narrow down a region, then a department, then a town through three linked
 * spinners, and then shows that town's pharmacies, fetched from the API, in a nested fragment. The
 * next button stores the chosen town's id in a static field before launching the fragment, and the
 * fragment reads that field when it builds its request. A successful non-empty fetch is written to
 * the cache under "list_pharmacy". At startup a non-empty cached list reveals a button that opens
 * CacheListPharmacyFragment. Both fragments go into the same container and show the bottom
 * navigation only while they are started.
 */
package com.gardetro.babycare.geolocation;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.gardetro.babycare.R;
import com.gardetro.babycare.adapter.ListPharmacyAdapter;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Arrondissement;
import com.gardetro.babycare.api.model.Departement;
import com.gardetro.babycare.api.model.Pharmacy;
import com.gardetro.babycare.geolocation.fragment.CacheListPharmacyFragment;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;
import com.gardetro.babycare.utils.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class PharmacieActivity extends BaseActivity {

    /**
     * Written by the next button and read by ListPharmacieFragment's request. Because it is
     * static, the value is shared by every instance and outlives this activity.
     */
    private static int town_id;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacie);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pharmacie);
        final Spinner region_pharmacie = (Spinner) findViewById(R.id.region_pharmacie);
        final Spinner department_pharmacie = (Spinner) findViewById(R.id.department_pharmacie);
        final Spinner pharmacy_town = (Spinner) findViewById(R.id.pharmacy_town);
        ProgressBar pharmacy_progress_bar = (ProgressBar) findViewById(R.id.pharmacy_progress_bar);

        final Button pharmacy_btn_next =  (Button) findViewById(R.id.pharmacy_btn_next);
        Button pharmacy_load_cache_list =  (Button) findViewById(R.id.pharmacy_load_cache_list);
        // One API instance is shared by the department loader and the town loader below.
        final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        final BottomNavigationView nav_pharmacie = (BottomNavigationView) findViewById(R.id.nav_pharmacie);
        init_bottom_navigation(nav_pharmacie);

        CacheManager cacheManager = new CacheManager(this);
        // The Gson type token keeps the generic element type, so the cache can rebuild an
        // ArrayList<Pharmacy> from JSON. The fragment writes under the same key with the same
        // type.
        Type type = new TypeToken<ArrayList<Pharmacy>>(){}.getType();

        // Passed as the backing lists to the department and town loaders below.
        ArrayList<Departement> departements = new ArrayList<>();
        ArrayList<Arrondissement> towns = new ArrayList<>();

        BabyCareUtils.init_toolbar(toolbar,this,R.string.pharamacie);
        ArrayList<Pharmacy> list_pharmacy = cacheManager.read_json(type,"list_pharmacy");
        // A null list makes isEmpty throw, and the catch swallows that, so the cache button keeps
        // its layout visibility. It is made visible only for a cached list that is not empty.
        try {
            if (!list_pharmacy.isEmpty())
                pharmacy_load_cache_list.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        pharmacy_load_cache_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyCareUtils.launch_fragment(PharmacieActivity.this,
                        new CacheListPharmacyFragment(),R.id.container_pharmacy);
            }
        });
        // The region spinner gets the fixed region names. The department and town spinners start
        // with a single placeholder string each.
        region_pharmacie.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,BabyCareUtils.REGION));

        department_pharmacie.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,
                new String[] {getResources().getString(R.string.department)}));
        pharmacy_town.setAdapter(new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,new String[]
                {getResources().getString(R.string.arrondissement)}));

        // Each loader is given a source spinner, the shared progress bar and API, and a target
        // spinner with its backing list.
        BabyCareUtils.load_department(region_pharmacie, pharmacy_progress_bar, api,
                department_pharmacie,this, departements,this);
        BabyCareUtils.load_town(department_pharmacie, pharmacy_progress_bar, api, pharmacy_town, this,
                towns,this);

        pharmacy_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only after a pick at a position above 0. The cast
                // therefore needs the town spinner to hold Arrondissement objects at that point,
                // not the initial placeholder strings.
                Arrondissement town=(Arrondissement) pharmacy_town.getSelectedItem();
                // This must be set before the fragment is launched, because the fragment's
                // onActivityCreated fires the request that reads town_id.
                town_id = town.getId();
                BabyCareUtils.launch_fragment(PharmacieActivity.this,
                        new ListPharmacieFragment(),R.id.container_pharmacy);
            }
        });

        pharmacy_town.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is taken as the placeholder entry, so only a later pick enables the
                // button; the placeholder, put back when a new department reloads the list, turns
                // it off again.
                if (position > 0)
                {
                    pharmacy_btn_next.setEnabled(true);
                    // An enabled button gets a flat primary colour; the disabled branch below goes
                    // back to the state drawable.
                    pharmacy_btn_next.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
                else
                {
                    pharmacy_btn_next.setEnabled(false);
                    pharmacy_btn_next.setBackgroundResource(R.drawable.btn_state_change);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the live pharmacy list for town_id. It finds the toolbar, the list and the refresh
     * button in the host activity's view tree, not through its own inflated view.
     */
    public static class ListPharmacieFragment extends Fragment {

        private AppCompatActivity activity;
        private Toolbar toolbar;
        private BottomNavigationView nav_pharmacie;
        /**
         * Holds the last successful response body, which is also what gets cached.
         */
        private ArrayList<Pharmacy> response_list_pharmacy;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
        Bundle savedInstanceState) {
            return inflater.inflate(R.layout.list_hospital_pharmacie,container,false);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The lookup happens here because activity is assigned in onActivityCreated, which
            // runs before onStart. The navigation is shown while the fragment is started, and
            // onStop hides it again.
            nav_pharmacie = (BottomNavigationView) activity.findViewById(R.id.nav_pharmacie);
            nav_pharmacie.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            nav_pharmacie.setVisibility(View.GONE);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Kept in a field because onStart, onStop and the failure toast all use it later.
            activity = (AppCompatActivity) getActivity();
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_pharmacie);
            final RecyclerView container_list_pharmacy =(RecyclerView) activity.findViewById(R.id.list_hospital);
            final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
            final ProgressDialog dialog = new ProgressDialog(getContext());

            final ImageButton btn_refresh_pharmacy = (ImageButton) activity.findViewById(R.id.btn_refresh_hospital);
            BabyCareUtils.init_toolbar(toolbar,activity,R.string.list_pharmacie);
            container_list_pharmacy.setLayoutManager(new LinearLayoutManager(getContext()));
            // Loads at once. The refresh button repeats the same request with the same dialog, API
            // and views.
            load_list_pharmacy(dialog,api,btn_refresh_pharmacy,container_list_pharmacy);

            btn_refresh_pharmacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load_list_pharmacy(dialog,api,btn_refresh_pharmacy,container_list_pharmacy);
                }
            });
        }

        /**
         * Shows the progress dialog and asks for the pharmacies of town_id at the current time. In
         * the callback it either fills the RecyclerView and caches the result, or shows the
         * refresh button as an empty state.
         */
        private void load_list_pharmacy(final ProgressDialog dialog, ApiInterface api,
                                        final ImageButton empty_btn, final RecyclerView container_list_pharmacy)
        {
            final Type type = new TypeToken<ArrayList<Pharmacy>>(){}.getType();
            BabyCareUtils.progress_dialog(dialog);
            Call<ArrayList<Pharmacy>> retreive_pharmacy =
                    api.retrieve_pharmacy("API_KEY_PLACEHOLDER",town_id,BabyCareUtils.getCurrentTime());
            retreive_pharmacy.enqueue(new Callback<ArrayList<Pharmacy>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Pharmacy>> call, @NonNull Response<ArrayList<Pharmacy>> response) {
                    try {
                        // An unsuccessful response is handled as a failure.
                        if (response.isSuccessful()) {
                            response_list_pharmacy = response.body();
                            // For example, a body of 3 pharmacies hides the refresh button, shows
                            // the list, sets the adapter and overwrites the cache. A body of 0
                            // shows the refresh button, hides the list and leaves the cache as it
                            // was.
                            if (response_list_pharmacy.size() > 0) {
                                // This only switches views when they are not already in the list
                                // state.
                                if (empty_btn.isShown() || !container_list_pharmacy.isShown()) {
                                    empty_btn.setVisibility(View.GONE);
                                    container_list_pharmacy.setVisibility(View.VISIBLE);
                                }

                                container_list_pharmacy.setAdapter(new ListPharmacyAdapter(response_list_pharmacy,
                                        getContext()));
                                // Only non-empty results are cached, so an empty answer never
                                // erases the last saved list.
                                new CacheManager(getContext()).write_json(response_list_pharmacy,
                                        type, "list_pharmacy");
                            }
                            else {
                                empty_btn.setVisibility(View.VISIBLE);
                                container_list_pharmacy.setVisibility(View.GONE);
                            }
                            // Runs after both the non-empty branch and the empty branch of a
                            // successful response.
                            dialog.dismiss();
                        }
                        else {
                            // A non-2xx response is wrapped in HttpException and sent through
                            // onFailure, so it gets the same dismissal, empty state and toast.
                            onFailure(call, new HttpException(response));
                        }
                    } catch (NullPointerException e) {
                        // A null body makes size() throw. The dialog is closed here, and the views
                        // stay as they were.
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Pharmacy>> call, @NonNull Throwable t) {
                    dialog.dismiss();
                    t.printStackTrace();
                    // The refresh button becomes the retry control while the list is hidden.
                    empty_btn.setVisibility(View.VISIBLE);
                    container_list_pharmacy.setVisibility(View.GONE);
                    Toast.makeText(activity,"Something when wrong, try again please",Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Puts back the activity's heading, because init_toolbar set the list title when this
            // fragment started.
            toolbar.setTitle(R.string.pharamacie);
        }
    }
}
