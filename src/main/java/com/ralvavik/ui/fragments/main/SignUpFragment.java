/*
 * Shows the registration form and submits it through the shared Presenter. init binds the form
 * fields, fills the country spinner from the countries_array resource and registers the sign-up
 * and back clicks. A sign-up tap runs validate, which stops at the first bad field with one
 * dialog. A valid form is copied into a RegistrationInput and sent, bracketed by startLoading and
 * endLoading. Success shows a toast and moves on to LogInFragment. Failure shows the message
 * passed to onFailure in a toast and leaves the form as typed.
 */
package com.ralvavik.ui.fragments.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;
import com.ralvavik.network.body.RegistrationInput;
import com.ralvavik.network.interfaces.RegistrationView;
import com.ralvavik.network.models.MetaCodeModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.dialogs.DialogErrorMessage;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SignUpFragment extends BaseFragment implements View.OnClickListener {

    //    Text Views
    TextView sign_up;


    //    EditText
    EditText name, email, password, re_password, phone, city;

    Spinner country_spinner;

    Boolean checked = false;

    ProgressDialog progressDialog;

    //    View
    View view;

    //    Context
    Context context;

    //    Arrays
    String countries[];

    //    Strings
    String id;

    JSONObject jsonObject;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        init();
        return view;
    }

    private void init() {
        context = getContext();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");

        view.findViewById(R.id.sign_up).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);

        sign_up = view.findViewById(R.id.sign_up);
        name = view.findViewById(R.id.name);
        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
        re_password = view.findViewById(R.id.re_password);
        city = view.findViewById(R.id.city);
        phone = view.findViewById(R.id.phone);
        country_spinner = view.findViewById(R.id.country_spinner);
        // countries backs both the spinner adapter and the value sent, so spinner position i
        // always sends countries[i].
        countries = getResources().getStringArray(R.array.countries_array);

        // Each spinner row uses the support library's simple dropdown item layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, countries);
        country_spinner.setAdapter(arrayAdapter);


    }


    /**
     * Checks run in this fixed order and stop at the first failure, each showing one dialog.
     * Emptiness and the email format are tested on trimmed text.
     */
    private boolean validate() {
        String name_string = name.getText().toString().trim();
        String email_string = email.getText().toString().trim();
        String password_string = password.getText().toString().trim();
        String re_password_string = re_password.getText().toString().trim();
        String city_string = city.getText().toString().trim();
        String phone_string = phone.getText().toString().trim();

        // Example: with name and city filled but both phone and email empty, only the phone dialog
        // appears, because phone is checked before email.
        if (name_string.isEmpty()) {
            new DialogErrorMessage(context, "Sign Up Error", "Please enter name");

            return false;

        } else if (city_string.isEmpty()) {
            new DialogErrorMessage(context, "Sign Up Error", "Please enter city");

            return false;

        } else if (phone_string.isEmpty()) {
            new DialogErrorMessage(context, "Sign Up Error", "Please enter phone");

            return false;

        } else if (email_string.isEmpty()) {
            new DialogErrorMessage(context, "Sign Up Error", "Please enter email");

            return false;

        } else if (!isEmailValidWithGmailOrHotmail(email_string)) {
            // The helper has shown its own dialog.
            return false;

        } else if (password_string.isEmpty() || password.length() < 6) {
            // The length test uses the field's raw length, spaces included, while the emptiness
            // test uses trimmed text. Six spaces trim to empty and fail, but "  abcd" has raw
            // length 6 and passes.
            new DialogErrorMessage(context, "Sign Up Error", "Passwords must be at least six characters long");

            return false;
        } else if (!re_password_string.equals(password_string)) {
            // The confirmation is compared with the trimmed password, so surrounding spaces on
            // either field are ignored, while case still matters.
            new DialogErrorMessage(context, "Sign Up Error", "Confirm Your Password");

            return false;

        } else if (country_spinner.getSelectedItemPosition() == 0) {
            // Position 0 is always rejected, so the first entry of countries_array can never be
            // submitted.
            new DialogErrorMessage(context, "Sign Up Error", "Please select Your Country");

            return false;
        } else return true;


    }


    private boolean isEmailValid(String string) {
        Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(string);
        return matcher.matches();
    }


    private boolean isEmailValidWithGmailOrHotmail(String string) {
        if (isEmailValid(string)) {
            String email_type = string.substring(string.lastIndexOf("@"), string.length());
            if (email_type.equals("@gmail.com") || email_type.equals("@hotmail.com")) {
                return true;
            } else {
                new DialogErrorMessage(context, "Sign Up Error", "Please use gmail or hotmail email");
                return false;
            }

        } else {
            new DialogErrorMessage(context, "Sign Up Error", "Please enter valid email");

            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sign_up:
                if (validate()) {
                    startLoading(context);
                    RegistrationInput registrationInput = new RegistrationInput();
                    // Values are sent as typed, untrimmed, even though validation checked trimmed
                    // copies.
                    registrationInput.setCity(city.getText().toString());
                    registrationInput.setCountry(countries[country_spinner.getSelectedItemPosition()]);
                    registrationInput.setEmail(email.getText().toString());
                    registrationInput.setName(name.getText().toString());
                    registrationInput.setPhone(phone.getText().toString());
                    registrationInput.setPassword(password.getText().toString());
                    registrationInput.setPassword_confirmation(re_password.getText().toString());

                    Presenter.getInstance(context).registration(registrationInput, new RegistrationView() {
                        @Override
                        public void onSuccess(MetaCodeModelResponse metaCodeModelResponse) {
                            Toast.makeText(context, "Registration successfully please login", Toast.LENGTH_SHORT).show();
                            // The screen may have been left (or recreated) while the request ran.
                            if (getActivity() != null) {
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                                fragmentTransaction.replace(R.id.container, new LogInFragment());
                                fragmentTransaction.commit();
                            }
                            // endLoading runs whether or not the fragment transaction happened.
                            endLoading(context);

                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            endLoading(context);

                        }
                    });
                }

                break;

            case R.id.back:
                // Goes back to StartFragment with a right-to-left slide, the same animation the
                // success path uses, and adds no back-stack entry.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.container, new StartFragment());
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void setup(View _view) {

    }

}
