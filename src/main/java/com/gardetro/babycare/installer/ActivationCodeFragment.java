/*
 * Shows a screen where the client types an activation code and presses a button, which passes the
 * field, context, activity, API service and progress dialog to BabyCareUtils.client_activation.
 * onActivityCreated runs after the inflated layout is attached, finds the views through the
 * activity, and creates one API service and dialog that every click shares.
 */
package com.gardetro.babycare.installer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.utils.BabyCareUtils;

/*=============================================
 * Activation code
 * the client activates his app from here
 * with the activation code he entered
 ================================================*/
public class ActivationCodeFragment extends Fragment {

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.fragment_activation_code, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fails with a ClassCastException if the host is not an AppCompatActivity.
        final AppCompatActivity activity = (AppCompatActivity)getActivity();
        // The IDs end in 2 and are looked up across the whole activity, not only this fragment's
        // view.
        final TextInputLayout layout_activation_code = (TextInputLayout) activity.findViewById(R.id.layout_activation_code2);
        final TextInputEditText activation_code = (TextInputEditText) activity.findViewById(R.id.activation_code2);
        Button btn_activate = (Button) activity.findViewById(R.id.btn_activate);

        BabyCareUtils.remove_error_background(activation_code, layout_activation_code);
        BabyCareUtils.remove_error_background2(activation_code, layout_activation_code);

        // One Retrofit service per view creation, captured by the click listener below.
        final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog dialog = new ProgressDialog(getContext());

        btn_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BabyCareUtils.client_activation(activation_code, getContext(), activity, api, dialog);
            }
        });
    }
}
