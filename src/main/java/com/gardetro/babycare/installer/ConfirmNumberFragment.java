/*
 * Verifies the six-digit activation code the user types and routes the installation according to
 * the server's answer. A TextWatcher splits the typed digits into two groups of three with a
 * space. The confirm button joins the groups back, checks the length and sends the code with the
 * client id kept in the "installation" preferences. When the server marks the client as new, the
 * step is saved and UserInfoFragment follows; otherwise the profile is written to Realm, the
 * children list is fetched, subscription values are saved and BienvenuActivity replaces this
 * activity. A second button asks the server to send a new code to the stored telephone, and one
 * shared ProgressDialog covers both requests.
 */
package com.gardetro.babycare.installer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Client;
import com.gardetro.babycare.api.model.ClientCodeVerification;
import com.gardetro.babycare.home.BienvenuActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own TextWatcher on the code field, so onTextChanged and afterTextChanged below share
 * the is_deleted flag between them.
 */
public class ConfirmNumberFragment extends Fragment implements TextWatcher {

    /**
     * Retrofit service built once in onActivityCreated and reused by both the verification request
     * and the resend request.
     */
    private ApiInterface api;
    /**
     * Single progress dialog shared by both requests; each onResponse and onFailure callback
     * dismisses it when a request ends.
     */
    private ProgressDialog dialog;
    /**
     * Host activity, cast once in onActivityCreated and used for view lookup, preferences and
     * strings inside the callbacks, so it stays null until that method has run.
     */
    private AppCompatActivity activity;
    private TextInputEditText activation_code;
    /**
     * True when the latest edit removed or replaced characters; written by onTextChanged and read
     * by afterTextChanged for the same edit, which Android calls in that order.
     */
    private boolean is_deleted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later in onActivityCreated.
        return inflater.inflate(R.layout.fragment_confirm_number, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity rather than through the returned view, which relies
        // on this fragment's layout being attached to the activity's hierarchy by the time
        // onActivityCreated runs.
        activity = (AppCompatActivity) getActivity();
        final TextInputLayout layout_activation_code = activity.findViewById(R.id.layout_activation_code);
        activation_code =  activity.findViewById(R.id.activation_code);
        final Button btn_confirm_validation = activity.findViewById(R.id.btn_confirm_validation);
        final TextView btn_resend_code = activity.findViewById(R.id.btn_resend_code);

        BabyCareUtils.remove_error_background(activation_code, layout_activation_code);
        BabyCareUtils.remove_error_background2(activation_code, layout_activation_code);
        // Registers this fragment as the watcher that inserts the separating space while the user
        // types.
        activation_code.addTextChangedListener(this);

        //get the retrofit instance
        api = ApiClient.getClient().create(ApiInterface.class);
        //get dialog
        dialog = new ProgressDialog(getContext());

        /** Request a new activation code */
        btn_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //request a new activation code
                resend_activation_code();
            }
        });

        // Returning false from onCreateActionMode cancels the selection action mode, so the cut,
        // copy and paste menu does not open on the code field.
        activation_code.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        /** get the code confirmation */
        btn_confirm_validation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher leaves the code as two groups split by one space, so "123 456"
                // becomes ["123", "456"].
                String[] split_number = activation_code.getText().toString().split(" ");

                //check if the user is connected to the internet
                if(BabyCareUtils.is_connection_available(getContext())){
                    // Joining the first two parts gives "123456"; text with no space, such as "12"
                    // or an empty field, yields a single-element array, so split_number[1] throws
                    // and the ArrayIndexOutOfBoundsException handler shows the six-digit message.
                    try {
                        //concatenate the 6 digits
                        String code = split_number[0] + split_number[1];

                        // Groups that add up to another length, as in "123 45" giving five digits,
                        // stop here with the six-digit message and no request is sent.
                        if (code.length() == 6) {

                            BabyCareUtils.progress_dialog(dialog);

                            //retrive the client id from the shared pref
                            SharedPreferences preferences = activity.getSharedPreferences("installation", Context.MODE_PRIVATE);
                            // The client id falls back to 0 when the preference is missing, and
                            // the request is still sent with that value.
                            Call<ClientCodeVerification> verification = api.activate_client("API_TOKEN_PLACEHOLDER", code,
                                    preferences.getInt("client_id", 0));

                            verification.enqueue(new Callback<ClientCodeVerification>() {
                                @Override
                                public void onResponse(@NonNull Call<ClientCodeVerification> call,
                                                       @NonNull Response<ClientCodeVerification> response) {
                                    final ClientCodeVerification server_response = response.body();

                                    // Retrofit returns a null body for a non-2xx status, so that
                                    // case goes to the generic error toast rather than the
                                    // invalid-code message.
                                    if(server_response != null){
                                        // Both the HTTP status and the server's own success flag
                                        // must hold; otherwise the code is reported as invalid.
                                        if(response.isSuccessful() && server_response.isSuccess()){

                                            // Clearing back_btn makes MainActivity.onBackPressed
                                            // ignore the back key from this point on.
                                            BabyCareUtils.back_btn = false;
                                            //check if it is an old user
                                            final String firstname = server_response.getFirstname();
                                            // A firstname of "0" is treated as a client with no
                                            // profile yet, who continues to the user-info step;
                                            // any other value is treated as an existing profile to
                                            // restore.
                                            if(firstname.equals("0")) {
                                                //remember user to continue in update installation
                                                BabyCareUtils.save_installation_pref(activity, "confirm_number_fragment");

                                                //this is a new user
                                                BabyCareUtils.launch_fragment(activity, new UserInfoFragment());

                                            }else{ //this is an old user

                                                // Captured into finals for the async transaction,
                                                // whose execute runs on a background thread and
                                                // whose success and error callbacks run on this
                                                // thread's looper.
                                                final int user_id = server_response.getId();
                                                final String subscription_date = server_response.getEnd_subscription();
                                                // The instance is closed in the finally below right
                                                // after the async transaction is queued; the
                                                // children fetch that the success callback starts
                                                // takes an instance of its own from it.
                                                final Realm realm_instance = Realm.getDefaultInstance();

                                                try {
                                                    //save the user info in the local db
                                                    realm_instance.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@Nullable Realm realm) {
                                                            if(realm != null) {
                                                                //we remember user id in shared pref for child retrive
                                                                activity.getSharedPreferences("installation", Context.MODE_PRIVATE)
                                                                        .edit().putInt("client_id",user_id).apply();

                                                                //format the date of birth
                                                                String[] birthDay = server_response.getBirthDay().split("/");
                                                                // Reverses the slash-separated parts, so
                                                                // "1990/05/21" is stored as "21/05/1990"; a value
                                                                // with fewer than three parts throws inside the
                                                                // transaction, which Realm reports through onError.
                                                                String day = birthDay[2] + "/" + birthDay[1] + "/"+ birthDay[0];

                                                                //save the user info in the local db
                                                                BabyCareUtils.save_user_info(activity, realm, firstname,
                                                                        server_response.getLastname(), day, server_response.getSexe(),
                                                                        server_response.getRegion(), server_response.getDepartment(),
                                                                        server_response.getTown(), user_id );
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {

                                                            //retrieve the children list from the server
                                                            try {
                                                                // The children fetch is given realm_instance; any
                                                                // exception from it is only printed, so the flow
                                                                // still goes on to save the subscription and open
                                                                // the welcome screen.
                                                                BabyCareUtils.retrive_children_list_server(user_id, realm_instance, api, getContext());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            //dismiss dialog progress
                                                            dialog.dismiss();

                                                            //save subscription status
                                                            activity.getSharedPreferences("installation", Context.MODE_PRIVATE)
                                                                    .edit().putBoolean("choix_abonnement", true)
                                                                    .putString("install_date", BabyCareUtils.getCurrentDate())
                                                                    .putInt("valid_period", Integer.parseInt(subscription_date)).apply();

                                                            //go to welcome page
                                                            activity.startActivity(new Intent(getContext(), BienvenuActivity.class));
                                                            // Finishing removes the installer activity, so back
                                                            // from the welcome screen does not return to this
                                                            // step.
                                                            activity.finish();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(@NonNull Throwable error) {
                                                            // Called when the transaction's execute throws, for
                                                            // example on a malformed birth date, so no user data
                                                            // or subscription values are saved.
                                                            error.printStackTrace();
                                                            //dismiss dialog progress
                                                            dialog.dismiss();
                                                            Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
                                                            Log.d(RegisterPhoneFragment.PENN_TAG+"-PENN", "error-retrieve-child: "+error.getMessage());
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    //dismiss dialog progress
                                                    dialog.dismiss();
                                                    // Reached only when queuing the transaction throws
                                                    // at once; errors raised inside the transaction go
                                                    // to onError instead.
                                                    Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
                                                    e.printStackTrace();
                                                }finally {
                                                    realm_instance.close();
                                                }
                                            }
                                        }else{
                                            //dismiss dialog progress
                                            dialog.dismiss();
                                            // Covers both a non-2xx status and a server reply
                                            // whose success flag is false.
                                            Toast.makeText(getContext(), activity.getText(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        // Reached for a null body; the dismiss after this if-else
                                        // runs on every onResponse path, this one included.
                                        Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
                                    }
                                    //dismiss dialog progress
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(@NonNull Call<ClientCodeVerification> call, @NonNull Throwable t) {
                                    // Retrofit calls this when no HTTP response was obtained, such
                                    // as a network error or a body that could not be converted.
                                    Log.d(RegisterPhoneFragment.PENN_TAG, "verification: " + t.getMessage());
                                    //dismiss dialog progress
                                    dialog.dismiss();
                                    Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
                                }
                            });

                        } else {
                            // The code text had a space but the joined groups are not six
                            // characters long.
                            Toast.makeText(getContext(), activity.getText(R.string.digit6), Toast.LENGTH_SHORT).show();
                        }

                    }catch (ArrayIndexOutOfBoundsException e) {
                        // No dismiss is needed here because the dialog is only shown after the
                        // length check passes.
                        Toast.makeText(getContext(), activity.getText(R.string.digit6), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        //dismiss dialog progress
                        dialog.dismiss();
                        // Any other exception while preparing or queuing the request lands here;
                        // the dialog may already be showing by then, hence the dismiss.
                        Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
                        Log.d(RegisterPhoneFragment.PENN_TAG+"-PENN", "error: " + e.getMessage());
                    }
                }else {
                    // Without a connection nothing is sent and the snackbar tells the user why.
                    Snackbar.make(activity.findViewById(android.R.id.content),
                            activity.getText(R.string.connexion), Snackbar.LENGTH_SHORT)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Re-generate and sent a new activation code for the client
     */
    private void resend_activation_code() {
        //show dialog progress
        BabyCareUtils.progress_dialog(dialog);
        //retrive the telephone from shared pref
        SharedPreferences preferences = activity.getSharedPreferences("installation", Context.MODE_PRIVATE);
        // Telephone saved by an earlier step, with "0" used when it is absent.
        String telephone = preferences.getString("telephone", "0");
        Call<Client> request_code = api.request_activation_code("API_TOKEN_PLACEHOLDER", telephone, 237);

        request_code.enqueue(new Callback<Client>() {
            @Override
            public void onResponse(@NonNull Call<Client> call, @NonNull Response<Client> response) {
                // A non-success status shows no message; the dialog is still dismissed below.
                if(response.isSuccessful()) {
                    Toast.makeText(getContext(), activity.getText(R.string.code_info), Toast.LENGTH_LONG).show();
                }
                //dismiss dialog progress
                dialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<Client> call, @NonNull Throwable t) {
                //dismiss dialog progress
                dialog.dismiss();
                Log.d(RegisterPhoneFragment.PENN_TAG +"-PENN", "PENN request code: "+ t.getMessage());
                Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        //method to hide keyboard
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs the code field's window token; the manager is null-checked
        // because getSystemService can return null.
        if(imm != null) {
            imm.hideSoftInputFromWindow(activation_code.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before counts the characters this edit replaced, so a backspace gives 1 and a typed
        // digit gives 0.
        if(before != 0){
            is_deleted = true;
        }else{
            is_deleted = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        String value_entered = editable.toString();
        int length_text = value_entered.length();
        // The length > 0 test keeps an emptied field, whose length 0 is also a multiple of four,
        // away from an insert at index -1.
        StringBuilder string_builder = new StringBuilder(value_entered);

        /*separate the code into two groups of three digits */
        if(length_text  > 0 && length_text%4 == 0){
            if(is_deleted){
                // Taken when a removal leaves a length that is a multiple of four, such as
                // backspacing "123 4" to "123 "; no space is inserted in that case.
                string_builder.deleteCharAt(length_text - 1);   /*last number entered has been delete*/
            }else{ //activation code entered
                // Puts the space before the last digit, so "1234" becomes "123 4"; setText
                // re-enters this watcher, but length 5 is not a multiple of four so the nested
                // call changes nothing, and the cursor is then moved to the end.
                string_builder.insert(length_text - 1, " ");
                activation_code.setText(string_builder);
                activation_code.setSelection(activation_code.getText().length());
            }
        }
    }
}
