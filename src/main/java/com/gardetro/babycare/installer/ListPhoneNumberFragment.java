/*
 * First inflates the list layout. Then, once the host activity exists, it gives the list a
 * vertical layout manager and hands the API, a new progress dialog, the list, the context and the
 * activity to BabyCareUtils.load_payment_number_list, which fills the list.
 */
package com.gardetro.babycare.installer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.utils.BabyCareUtils;

/**
 * Lists the Mobile Money numbers for a paid subscription, loaded from the server; tapping one
 * opens the payment reference screen.
 */
public class ListPhoneNumberFragment extends Fragment {

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_phone_number, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is looked up through the activity window, which contains this fragment's view
        // by the time this callback runs. A host that is not an AppCompatActivity fails this cast.
        final AppCompatActivity activity = (AppCompatActivity)getActivity();
        RecyclerView list_number = (RecyclerView) activity.findViewById(R.id.list_phone_number);
        list_number.setLayoutManager(new LinearLayoutManager(getContext()));

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Runs on every onActivityCreated, so each recreation of the host activity runs the load
        // again with a new ProgressDialog.
        BabyCareUtils.load_payment_number_list(api, new ProgressDialog(getContext()), list_number, getContext(), activity);
    }
}
