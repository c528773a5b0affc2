/*
 * Shows a toolbar, the bottom navigation and a list filled from one asynchronous getdoctor
 * request. The progress bar is shown before the request and hidden again by whichever Retrofit
 * callback runs, onResponse or onFailure.
 */
package com.gardetro.babycare.contact_medecin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.adapter.ListMedecinAdapter;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Medecin;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the doctors sent by the server, each with buttons to call or text them.
 */
public final class ContactMedecinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_medecin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_contact_medecin);
        final RecyclerView list_medecin = (RecyclerView) findViewById(R.id.list_medecin);
        final ProgressBar contact_medecin_progress_bar = (ProgressBar) findViewById(R.id.contact_medecin_progress_bar);
        BottomNavigationView nav_contact_medecin = (BottomNavigationView) findViewById(R.id.nav_contact_medecin);

        BabyCareUtils.init_toolbar(toolbar, this, R.string.contact_medecin);
        init_bottom_navigation(nav_contact_medecin);
        list_medecin.setLayoutManager(new LinearLayoutManager(this));

        // Made visible before the request is enqueued so that it covers the whole wait; both
        // callbacks hide it.
        contact_medecin_progress_bar.setVisibility(View.VISIBLE);
        // ApiClient rebuilds its Retrofit only when the base URL property has changed, so repeated
        // visits normally share one instance.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.retrieve_doctor("API_KEY_PLACEHOLDER").enqueue(new Callback<ArrayList<Medecin>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Medecin>> call, @NonNull Response<ArrayList<Medecin>> response) {
                // onResponse also runs for HTTP statuses that are not a success, and in that case
                // Retrofit's body() is null.
                list_medecin.setAdapter(new ListMedecinAdapter(response.body(), ContactMedecinActivity.this));
                contact_medecin_progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Medecin>> call, @NonNull Throwable t) {
                // onFailure covers network errors and replies that Gson cannot convert to a list
                // of Medecin; in that case the list is left without an adapter.
                t.printStackTrace();
                contact_medecin_progress_bar.setVisibility(View.GONE);
                Toast.makeText(ContactMedecinActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
