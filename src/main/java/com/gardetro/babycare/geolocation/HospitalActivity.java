/*
 * Lets the user narrow down a place through five cascading spinners (region, department,
 * arrondissement, district, health area) and then shows the hospitals of the chosen health area in
 * a nested fragment. The region and department spinners are passed to
 * BabyCareUtils.load_department and load_town together with the spinners they fill. The
 * arrondissement and district listeners defined here each fetch the next level over Retrofit and
 * replace the adapter of the spinner below. Choosing a real health area enables the next button,
 * which stores its id in a static field and shows ListHosiptalFragment. That fragment requests the
 * hospitals for that id, shows them in a RecyclerView and caches a non-empty result, and a second
 * button opens that cached list when one exists.
 */
package com.gardetro.babycare.geolocation;

import android.app.ProgressDialog;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.gardetro.babycare.R;
import com.gardetro.babycare.adapter.ListHospiatalAdapter;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.AideSante;
import com.gardetro.babycare.api.model.Arrondissement;
import com.gardetro.babycare.api.model.Departement;
import com.gardetro.babycare.api.model.District;
import com.gardetro.babycare.api.model.Hospital;
import com.gardetro.babycare.geolocation.fragment.CacheListHospitalFragment;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;
import com.gardetro.babycare.utils.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The spinners and progress bar are fields rather than onCreate locals because load_district and
 * load_aire_sante read them and replace their adapters from inside callbacks.
 */
public final class HospitalActivity extends BaseActivity {

    // Access key sent with every request to the backend
    private static final String API_KEY = "YOUR_API_KEY";

    private ProgressBar hospital_progress_bar;
    private Spinner aide_area_hospital,district_hospital,arrondissement_hospital;
    private ApiInterface api;
    /**
     * Static so the static nested ListHosiptalFragment can read it without an activity reference;
     * it holds the id from the last press of the next button and keeps that value across instances
     * of this activity in the same process.
     */
    private static int aide_sante_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);

        Toolbar toolbar= findViewById(R.id.toolbar_hospital);
        Spinner region_hospital = findViewById(R.id.region_hospital);
        Spinner department_hospital = findViewById(R.id.department_hospital);
        arrondissement_hospital = findViewById(R.id.arrondissement_hospital);
        district_hospital = findViewById(R.id.district_hospital);
        aide_area_hospital = findViewById(R.id.aide_area_hospital);
        hospital_progress_bar = findViewById(R.id.hospital_progress_bar);
        Button btn_suivant_hospital = findViewById(R.id.btn_suivant_hospital);
        Button load_cache_list_hospital= findViewById(R.id.load_cache_list_hospital);

        BottomNavigationView nav_hospital= findViewById(R.id.nav_hospital);
        init_bottom_navigation(nav_hospital);

        CacheManager cacheManager= new CacheManager(this);
        // The TypeToken keeps the generic element type ArrayList<Hospital>, which plain
        // ArrayList.class would lose to erasure, so the cached JSON can be read back as Hospital
        // objects.
        Type type= new TypeToken<ArrayList<Hospital>>(){}.getType();

        BabyCareUtils.init_toolbar(toolbar,this,R.string.hospital);

        // Reads under the key "list_hospital", the same key the fragment writes after a successful
        // non-empty load, so the cache button reflects the last hospital list fetched.
        ArrayList<Hospital> list= cacheManager.read_json(type,"list_hospital");
        // If the cache gives back null, isEmpty throws NullPointerException, which is caught
        // below, and the button keeps the visibility its layout gives it.
        try
        {
            if(!list.isEmpty())
            {
                load_cache_list_hospital.setVisibility(View.VISIBLE);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        load_cache_list_hospital.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the cached list in the shared container without any network call.
                BabyCareUtils.launch_fragment(HospitalActivity.this,new CacheListHospitalFragment(),R.id.container_hospital);
            }
        });

        api= ApiClient.getClient().create(ApiInterface.class);
        // These lists are final and handed to the BabyCareUtils loaders together with the spinners
        // they fill.
        final ArrayList<Departement> departements= new ArrayList<>();
        final ArrayList<Arrondissement> towns= new ArrayList<>();
        region_hospital.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,BabyCareUtils.REGION));

        // The district and health-area spinners also start with plain String placeholders, so the
        // casts to District and AideSante in the listeners fail with ClassCastException until a
        // response has replaced the adapter.
        department_hospital.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,
                new String[]{getResources().getString(R.string.department)}));

        arrondissement_hospital.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,
                new String[]{getResources().getString(R.string.arrondissement)}));

        district_hospital.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,
                new String[]{getResources().getString(R.string.district)}));

        aide_area_hospital.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,
                new String[]{getResources().getString(R.string.aide_sante)}));

        BabyCareUtils.load_department(region_hospital,hospital_progress_bar,api,department_hospital,this,departements,this);

        BabyCareUtils.load_town(department_hospital,hospital_progress_bar,api,arrondissement_hospital,this,towns,this);

        // These two calls only attach selection listeners; no request is made until the
        // arrondissement or district spinner reports a selection.
        load_district();

        load_aire_sante();


       btn_suivant_hospital.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               // The listener below enables this button only for positions above 0, which hold
               // AideSante objects built from a response, so the cast relies on that rule.
               AideSante aide_sante= (AideSante) aide_area_hospital.getSelectedItem();
               // Stored before the fragment is created because the fragment reads the static field
               // when it loads, not a value passed to it.
               aide_sante_id= aide_sante.getId();
              // A new fragment is created on each press, so each press runs a fresh hospital
              // request in its onActivityCreated.
              BabyCareUtils.launch_fragment(HospitalActivity.this,new ListHosiptalFragment(),R.id.container_hospital);
           }
       });

        aide_area_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is the placeholder. Only a real health area enables and colours the
                // "next" button; the placeholder, put back when a new district reloads the list,
                // turns it off again.
                if(position>0)
                {
                    btn_suivant_hospital.setEnabled(true);
                    btn_suivant_hospital.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
                else
                {
                    btn_suivant_hospital.setEnabled(false);
                    btn_suivant_hospital.setBackgroundResource(R.drawable.btn_state_change);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Attaches the arrondissement listener. On each selection it fetches that arrondissement's
     * districts and rebuilds the district spinner with a placeholder first, which puts the
     * district spinner back on its placeholder.
     */
    private void load_district()
    {
        arrondissement_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                hospital_progress_bar.setVisibility(View.VISIBLE);
               // A fresh list is built for each selection with a District of id 0 at index 0, so
               // real districts start at index 1; for example, three districts returned give four
               // entries.
               final ArrayList<District> districts= new ArrayList<>();
               districts.add(new District(0,String.valueOf(HospitalActivity.this.getText(R.string.district))));
               try {
                   // Until the arrondissements arrive, the spinner holds plain Strings, such as
                   // the initial placeholder set in onCreate. The cast then throws
                   // ClassCastException, which is caught below and only hides the progress bar.
                   Arrondissement arrond = (Arrondissement) arrondissement_hospital.getSelectedItem();
                   // If the spinner has no selected item, the cast yields null and getId throws
                   // NullPointerException, which the first catch handles with a toast.
                   Call<ArrayList<District>> call_district = api.retreive_detrict(API_KEY, arrond.getId());
                   call_district.enqueue(new retrofit2.Callback<ArrayList<District>>() {
                       @Override
                       public void onResponse(@NonNull Call<ArrayList<District>> call, @NonNull final Response<ArrayList<District>> response) {
                           try {
                               // A response without a body makes body() null and throws here. The
                               // catch then falls through, so the adapter below is still rebuilt
                               // holding only the placeholder.
                               int size = response.body().size();
                               for (int i = 0; i < size; i++) {
                                   // Copies only id and name into new District objects, not the
                                   // response elements themselves.
                                   districts.add(new District(response.body().get(i).getId(), response.body().get(i).getName()));
                               }
                           } catch (NullPointerException e) {
                               hospital_progress_bar.setVisibility(View.GONE);
                               e.printStackTrace();
                               Toast.makeText(HospitalActivity.this, "Something when wrong, Try again please", Toast.LENGTH_SHORT).show();
                           }
                           // The adapter is rebuilt on every response from the list of its own
                           // selection, so the district spinner shows the placeholder followed by
                           // the districts of one arrondissement only.
                           district_hospital.setAdapter(new ArrayAdapter<District>(HospitalActivity.this, android.R.layout.simple_spinner_dropdown_item, districts) {
                               @Override
                               public boolean isEnabled(int position) {
                                   // Returning false for position 0 keeps the placeholder from
                                   // being picked in the dropdown while still letting it be shown
                                   // as the selection.
                                   return position != 0;
                               }

                               @Override
                               public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                   View view = super.getDropDownView(position, convertView, parent);
                                   TextView textView = (TextView) view;
                                   if (position == 0) {
                                       // Only the placeholder row is drawn grey, marking it as a
                                       // label rather than a choice.
                                       textView.setTextColor(Color.GRAY);
                                   }
                                   return view;
                               }
                           });
                           // Runs on both the normal and the null-body path, so the progress bar
                           // is always hidden once a response arrives.
                           hospital_progress_bar.setVisibility(View.GONE);
                       }

                       @Override
                       public void onFailure(@NonNull Call<ArrayList<District>> call, @NonNull Throwable t) {
                           if (!BabyCareUtils.is_connection_available(HospitalActivity.this)) {
                               Toast.makeText(HospitalActivity.this, "Internet connection required", Toast.LENGTH_SHORT).show();
                           } else {
                               Toast.makeText(HospitalActivity.this, "Something when wrong, Try again please", Toast.LENGTH_SHORT).show();
                           }
                           // Puts the arrondissement spinner back on its first entry so the screen
                           // no longer shows the choice whose districts failed to load.
                           arrondissement_hospital.setSelection(0);
                           t.printStackTrace();
                           hospital_progress_bar.setVisibility(View.GONE);
                       }
                   });
               }catch (NullPointerException e)
               {
                   hospital_progress_bar.setVisibility(View.GONE);
                   Toast.makeText(HospitalActivity.this,"Something when wrong, Try again please",Toast.LENGTH_SHORT).show();
                   e.printStackTrace();
               }catch (ClassCastException e)
               {
                   hospital_progress_bar.setVisibility(View.GONE);
                   e.printStackTrace();
               }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Mirrors load_district one level down: a district selection fetches that district's health
     * areas and rebuilds the health-area spinner, whose own listener then switches the next button
     * on or off.
     */
    private void load_aire_sante()
    {
        district_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                hospital_progress_bar.setVisibility(View.VISIBLE);
                final ArrayList<AideSante> aire_santes= new ArrayList<>();
                // The placeholder AideSante with id 0 sits at index 0, which is exactly the
                // position the next-button listener treats as "nothing chosen".
                aire_santes.add(new AideSante(0,String.valueOf(HospitalActivity.this.getText(R.string.aide_sante))));
                try {
                    // Unlike the String placeholder set in onCreate, the placeholder District
                    // built in load_district casts without error, so when it is the selection the
                    // request is sent with district id 0.
                    final District dist = (District) district_hospital.getSelectedItem();
                    Call<ArrayList<AideSante>> call_aide_sante= api.retreive_aide_sante(API_KEY,dist.getId());
                    call_aide_sante.enqueue(new retrofit2.Callback<ArrayList<AideSante>>()
                    {
                        @Override
                        public void onResponse(@NonNull Call<ArrayList<AideSante>> call, @NonNull Response<ArrayList<AideSante>> response)
                        {
                            try
                            {
                                int size=response.body().size();
                                for(int i=0;i<size;i++)
                                {
                                   aire_santes.add(new AideSante(response.body().get(i).getId(),response.body().get(i).getName()));
                                }
                            }
                            catch (NullPointerException e)
                            {
                               hospital_progress_bar.setVisibility(View.GONE);
                                e.printStackTrace();
                                Toast.makeText(HospitalActivity.this,"Something when wrong, Try again please",Toast.LENGTH_SHORT).show();
                            }
                            // Replacing the adapter puts the health-area spinner back on the
                            // placeholder at index 0, the position for which the next-button
                            // listener disables the button.
                            aide_area_hospital.setAdapter(new ArrayAdapter<AideSante>(HospitalActivity.this,android.R.layout.simple_spinner_dropdown_item,aire_santes){
                                @Override
                                public boolean isEnabled(int position) {
                                    return position != 0;
                                }
                                @Override
                                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView textView = (TextView) view;
                                    if (position == 0) {
                                        textView.setTextColor(Color.GRAY);
                                    }
                                    return view;
                                }
                            });
                            hospital_progress_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(@NonNull Call<ArrayList<AideSante>> call, @NonNull Throwable t)
                        {
                            if(!BabyCareUtils.is_connection_available(HospitalActivity.this))
                            {
                                Toast.makeText(HospitalActivity.this,"Internet connection required",Toast.LENGTH_SHORT).show();
                            }
                            else
                                {
                                    Toast.makeText(HospitalActivity.this, "Something when wrong, Try again please", Toast.LENGTH_SHORT).show();
                                }
                            // Puts the district spinner back on its first entry after a failed
                            // load, as the arrondissement callback does one level up.
                            district_hospital.setSelection(0);
                            t.printStackTrace();
                            hospital_progress_bar.setVisibility(View.GONE);
                        }
                    });
                }catch (NullPointerException e)
                {
                    hospital_progress_bar.setVisibility(View.GONE);
                    Toast.makeText(HospitalActivity.this,"Something when wrong, Try again please",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }catch (ClassCastException e)
                {
                    hospital_progress_bar.setVisibility(View.GONE);
                    e.printStackTrace();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }


    /**
     * Shows the hospitals of the health area held in aide_sante_id. It finds its toolbar, list and
     * refresh button through the host activity rather than its own view, so those ids must be
     * present in the activity's hierarchy once the fragment is attached.
     */
    public static class ListHosiptalFragment extends Fragment
    {

        /**
         * Assigned in onActivityCreated, which runs before onStart, so onStart and the callbacks
         * can rely on it.
         */
        private AppCompatActivity activity;
        private Toolbar toolbar;
        private RecyclerView container_list_hopital;
        private ArrayList<Hospital> list_hospital;
        private BottomNavigationView nav_hospital;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            // Inflated with attachToRoot false because the fragment manager adds the view to the
            // container itself.
            return inflater.inflate(R.layout.list_hospital_pharmacie,container,false);
        }

        @Override
        public void onStart()
        {
            super.onStart();
            // The bottom navigation is shown only while this fragment is started; onStop hides it
            // again.
            nav_hospital= activity.findViewById(R.id.nav_hospital);
            nav_hospital.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop()
        {
            super.onStop();
            nav_hospital.setVisibility(View.GONE);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);
            // The host must be an AppCompatActivity for this cast, since the toolbar helper and
            // the view lookups below use it.
            activity= (AppCompatActivity) getActivity();
            toolbar= activity.findViewById(R.id.toolbar_hospital);
            container_list_hopital= activity.findViewById(R.id.list_hospital);
            ApiInterface api= ApiClient.getClient().create(ApiInterface.class);
            // One dialog is created here and reused by the first load and every refresh.
            ProgressDialog dialog= new ProgressDialog(getContext());
            ImageButton btn_refresh_hospital= activity.findViewById(R.id.btn_refresh_hospital);

            BabyCareUtils.init_toolbar(toolbar,activity,R.string.list_hopital);

            container_list_hopital.setLayoutManager(new LinearLayoutManager(getContext()));

            // Loads once when the fragment is created; the refresh button repeats the same call
            // with the same dialog, client and button.
            load_list_hospital(dialog,api,btn_refresh_hospital);

            btn_refresh_hospital.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    load_list_hospital(dialog,api,btn_refresh_hospital);
                }
            });

        }

        /**
         * Shows the progress dialog and requests the hospitals of the stored health area. A
         * non-empty result shows and caches the list. An empty result shows the refresh button in
         * place of the list. A failed request hides the list, shows the refresh button and a
         * toast.
         */
        private void load_list_hospital(final ProgressDialog dialog, ApiInterface api, final ImageButton empty_btn)
        {
            final Type type= new TypeToken<ArrayList<Hospital>>(){}.getType();
            BabyCareUtils.progress_dialog(dialog);
            // The static id is read when the request is built, so a refresh uses whatever id the
            // next button stored last.
            Call<ArrayList<Hospital>> retreive_hospital= api.retreive_hospital(API_KEY,aide_sante_id);
            retreive_hospital.enqueue(new retrofit2.Callback<ArrayList<Hospital>>()
            {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Hospital>> call, @NonNull Response<ArrayList<Hospital>> response)
                {
                    try
                    {
                        if(response.isSuccessful())
                        {
                            list_hospital=response.body();
                            // A null body on a successful response makes this throw
                            // NullPointerException; the catch below only dismisses the dialog and
                            // leaves the views as they were.
                            if(list_hospital.size()>0)
                            {
                                // Visibility is changed only when the screen is in the empty
                                // state, with the button shown or the list hidden.
                                if(empty_btn.isShown()||!container_list_hopital.isShown())
                                {
                                    empty_btn.setVisibility(View.GONE);
                                    container_list_hopital.setVisibility(View.VISIBLE);
                                }
                                container_list_hopital.setAdapter(new ListHospiatalAdapter(list_hospital,getContext()));

                                // Overwrites the cache only with a non-empty list, so an empty
                                // result keeps the previous cached list for the cache button in
                                // onCreate.
                                new CacheManager(getContext()).write_json(list_hospital,type, "list_hospital");
                            }
                            else
                                {
                                    empty_btn.setVisibility(View.VISIBLE);
                                    container_list_hopital.setVisibility(View.GONE);
                                 }
                            dialog.dismiss();
                        }
                        else
                        {
                            // A non-2xx response is wrapped in HttpException and passed to
                            // onFailure, so error codes get the same dialog, button, list and
                            // toast handling as network failures.
                            onFailure(call,new HttpException(response));
                        }
                    }catch (NullPointerException e)
                    {
                        dialog.dismiss();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Hospital>> call, @NonNull Throwable t) {
                    dialog.dismiss();
                    t.printStackTrace();
                    empty_btn.setVisibility(View.VISIBLE);
                    container_list_hopital.setVisibility(View.GONE);
                    Toast.makeText(activity,"Something when wrong, try again please",Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Puts back the activity title, because onActivityCreated replaced it with the
            // hospital-list title on the shared toolbar.
            toolbar.setTitle(R.string.hospital);
        }

    }
}
