/*
 * Shows a screen where the client types a reference and presses a button, which passes the field,
 * context, activity, API service and progress dialog to BabyCareUtils.client_activation_reference.
 * onCreateView only inflates the layout; onActivityCreated looks up the views, attaches two
 * BabyCareUtils helpers to the field, and builds the API service and dialog once so every click
 * reuses them.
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
 * Client reference activation
 * the client activates his app from here
 * with his reference
 ================================================*/
public class ActivateClientRefereceFragment extends Fragment {

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_reference_code, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity, otherwise a ClassCastException is
        // thrown here.
        final AppCompatActivity activity = (AppCompatActivity)getActivity();
        // Views are looked up through the activity's whole hierarchy, so these IDs must not also
        // exist elsewhere in that activity.
        final TextInputLayout layout_activation_reference = (TextInputLayout) activity.findViewById(R.id.layout_activation_reference);
        final TextInputEditText activation_reference = (TextInputEditText) activity.findViewById(R.id.activation_reference);
        Button btn_activate_reference = (Button) activity.findViewById(R.id.btn_activate_reference);

        // Both helpers receive the same field and layout pair.
        BabyCareUtils.remove_error_background(activation_reference, layout_activation_reference);
        BabyCareUtils.remove_error_background2(activation_reference, layout_activation_reference);

        final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog dialog = new ProgressDialog(getContext());

        btn_activate_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext() is read at click time, not when the listener is created.
                BabyCareUtils.client_activation_reference(activation_reference, getContext(), activity, api, dialog);
            }
        });
    }
}
