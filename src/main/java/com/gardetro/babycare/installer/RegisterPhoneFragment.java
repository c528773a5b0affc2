/*
 * Collects a phone number, groups its digits in threes while the user types, and after the user
 * confirms it asks the server for an activation code. The fragment is its own TextWatcher:
 * onTextChanged records whether the edit removed characters, and afterTextChanged uses that flag
 * to decide whether to insert a space. On a successful reply the number and the returned client id
 * are written to the "installation" preferences, and ConfirmNumberFragment replaces this one. One
 * ProgressDialog, created in onActivityCreated, is shown and dismissed around each request.
 */
package com.gardetro.babycare.installer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.ApiClient;
import com.gardetro.babycare.api.ApiInterface;
import com.gardetro.babycare.api.model.Client;
import com.gardetro.babycare.utils.BabyCareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegisterPhoneFragment extends Fragment implements TextWatcher {
    public static final String PENN_TAG = RegisterPhoneFragment.class.getSimpleName();
    private AppCompatActivity activity;
    private TextInputEditText user_phone_number;
    /**
     * Set by onTextChanged on each edit and read by the afterTextChanged call that follows it;
     * true when the edit replaced or removed at least one character.
     */
    private boolean is_deleted;
    /**
     * Shared by the click path and the network callbacks so that each outcome of
     * request_activation_code can dismiss the same dialog it showed.
     */
    private ProgressDialog dialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_number, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the host activity, so the fragment layout must already be
        // part of the activity's view hierarchy at this point.
        activity = (AppCompatActivity) getActivity();
        Button btn_validate_user = activity.findViewById(R.id.btn_validate_user);
        user_phone_number = activity.findViewById(R.id.register_user_phone);

        TextInputLayout layout_register_phone = activity.findViewById(R.id.layout_register_phone);

        BabyCareUtils.remove_error_background(user_phone_number, layout_register_phone);
        BabyCareUtils.remove_error_background2(user_phone_number, layout_register_phone);

        // Registers the fragment's own TextWatcher callbacks, which insert a space after each
        // group of three digits.
        user_phone_number.addTextChangedListener(this);

        //initialize api
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        dialog = new ProgressDialog(getContext());

        btn_validate_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is split on the spaces that afterTextChanged puts between groups.
                String[] split_number = user_phone_number.getText().toString().split(" ");

                if (BabyCareUtils.is_connection_available(getContext())) {

                    try {
                        // All groups are joined, so the length check sees every digit typed.
                        final String telephone = TextUtils.join("", split_number);

                        // Nine digits are required; for example the displayed "123 456 789" splits
                        // into three groups that join back to "123456789" of length 9, while "123
                        // 456 78" gives 8 and falls through to the toast.
                        if(telephone.length() == 9) {

                            new AlertDialog.Builder(getContext())
                                    .setTitle("Confirmer le numéro")
                                    .setMessage("numéro: " + user_phone_number.getText().toString())
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    })
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the joined digits are sent, not the spaced text
                                            // shown in the dialog message.
                                            request_activation_code(telephone,api);
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(getContext(), activity.getText(R.string.digit9), Toast.LENGTH_SHORT).show();
                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        // Reports the same nine-digit message as the failed length check.
                        Toast.makeText(getContext(), activity.getText(R.string.digit9), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        Log.d(PENN_TAG + "-PENN", "request-code: "+e.getMessage());
                    }

                } else {
                    // With no connection nothing is sent; a Snackbar with the connexion message is
                    // shown over the activity's content view.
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

    private void request_activation_code(final String telephone, ApiInterface api) {

        // Shows the shared progress dialog before the call is queued; each branch of the callback
        // below dismisses it again.
        BabyCareUtils.progress_dialog(dialog);

        Call<Client> request_code = api.request_activation_code("API_KEY_PLACEHOLDER",telephone,237);
        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, which is why the callbacks can touch the dialog, toasts and fragments directly.
        request_code.enqueue(new Callback<Client>() {
            @Override
            public void onResponse(@NonNull Call<Client> call, @NonNull Response<Client> response) {
                if (response.isSuccessful()) {
                    try {
                        Client resultat = response.body();
                        if (resultat != null) {
                            BabyCareUtils.back_btn = false;
                           // Records that this step is done, together with the number and the
                           // server's client id. UserInfoFragment later reads client_id from the
                           // same "installation" preferences, defaulting to 0. The user value in
                           // the reply must be a decimal integer string for parseInt.
                           activity.getSharedPreferences("installation", Context.MODE_PRIVATE).edit()
                                    .putBoolean("register_number_fragment", true)
                                    .putString("telephone", telephone)
                                    .putInt("client_id", Integer.parseInt(resultat.getUser()))
                                    .apply();

                            dialog.dismiss();

                            //confirm_number_fragment fragment
                            BabyCareUtils.launch_fragment(activity, new ConfirmNumberFragment());
                        }
                    } catch (NullPointerException e) {
                        Log.d(PENN_TAG + "-PENN", "request-code: "+e.getMessage());
                    }

                    // Runs for every successful HTTP status, whether or not a body came back, so
                    // the dialog does not stay up when the body is null.
                    dialog.dismiss();
                } else {
                    // A non-successful status dismisses the dialog and shows a generic error
                    // toast.
                    dialog.dismiss();
                    Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Client> call, @NonNull Throwable t) {
                // A network or conversion failure gets the same cleanup as a bad status, plus
                // logging.
                dialog.dismiss();
                t.printStackTrace();
                Log.d(PENN_TAG + "-PENN", "request-code: "+t.getMessage());
                Toast.makeText(getContext(), activity.getText(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard when the fragment pauses; getSystemService can return null,
        // hence the check.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(user_phone_number.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before is the number of characters this edit replaced, so a plain insertion gives false
        // and a backspace gives true.
        is_deleted = before != 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input_text = s.toString();
        int length_text = input_text.length();

        StringBuilder string_builder = new StringBuilder(input_text);

        // Acts only when the length is a positive multiple of 4, that is, just after the first
        // digit of a new group is typed. For example, typing the fourth digit of "1234" gives
        // length 4, so a space goes in at index 3 to give "123 4". Later "123 4567" (length 8)
        // becomes "123 456 7".
        if (length_text > 0 && (length_text % 4) == 0) {
            if (is_deleted) {
                string_builder.deleteCharAt(length_text - 1);
            } else {
                string_builder.insert((length_text - 1)," ");
                // setText fires the watcher again with the new length (5, 9, ...), which is not a
                // multiple of 4, so the nested call changes nothing.
                user_phone_number.setText(string_builder);
                // Keeps the cursor after the last character so typing continues at the end.
                user_phone_number.setSelection(user_phone_number.getText().length());
            }
        }
    }
}
