/*
 * Shows the email-and-password sign-in screen, with a back button and a tap that masks or unmasks
 * the password field. onCreateView inflates the layout and then calls init, which binds the views
 * and registers this fragment as their click listener, so init needs the inflated view first. A
 * login tap runs validate, swaps the button for the spinner and sends the entered credentials
 * through the shared Presenter. Both callbacks swap the button back. On success the token pair is
 * stored in Prefs and the host activity is replaced by HomeActivity.
 */
package com.ralvavik.ui.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;
import com.ralvavik.network.body.LoginInput;
import com.ralvavik.network.interfaces.LoginView;
import com.ralvavik.network.models.AuthModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.dialogs.DialogErrorMessage;
import com.ralvavik.utilities.Prefs;
import com.ralvavik.utilities.base.BaseFragment;

import org.json.JSONObject;

public class LogInFragment extends BaseFragment implements View.OnClickListener {

    //    Layouts
    private View view;
    private TextView log_in;
    private ProgressBar log_in_loading;


    //    Edit Text
    private EditText email, password;

    //    Context
    private Context context;


    //    Objects
    JSONObject jsonObject;

    //    Boolean
    private Boolean checked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_log_in, container, false);
        init();
        return view;
    }

    /**
     * Caches the context and looks up every view from the stored root, so view must already hold
     * the inflated layout. The screen starts with the button shown and the spinner hidden, and the
     * log_in view is both cached and given the click listener.
     */
    private void init() {
        context = getContext();
        log_in = view.findViewById(R.id.log_in);
        log_in_loading = view.findViewById(R.id.log_in_loading);
        log_in.setVisibility(View.VISIBLE);
        log_in_loading.setVisibility(View.GONE);

        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.show).setOnClickListener(this);
        view.findViewById(R.id.log_in).setOnClickListener(this);

        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
    }

    /**
     * Stops at the first empty field, email before password, showing one dialog and returning
     * false. Text is not trimmed, so a field holding only spaces passes, and no email format check
     * is made here.
     */
    private boolean validate() {
        String email_string = email.getText().toString();
        String password_string = password.getText().toString();

        if (email_string.isEmpty()) {
            new DialogErrorMessage(context, "Login Error", "Please make sure your email is valid");
            return false;
        } else if (password_string.isEmpty()) {
            new DialogErrorMessage(context, "Login Error", "Please make sure your password is valid");

            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // checked alternates on each tap. The first tap (checked false) masks the field and
            // sets it true. The next tap removes the transformation so the text shows plainly, and
            // so on.
            case R.id.show:
                // toggle password visibility
                if (!checked) {
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    checked = true;
                } else {
                    password.setTransformationMethod(null);
                    checked = false;
                }
                break;


            case R.id.back:
                // Swaps StartFragment into R.id.container with a left-to-right slide, and adds no
                // back-stack entry.
                FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
                fr.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                fr.replace(R.id.container, new StartFragment());
                fr.commit();
                break;

            case R.id.log_in:
                if (validate()) {
                    // The button stays hidden while the request runs, so it cannot be tapped again
                    // until a callback restores it.
                    log_in.setVisibility(View.GONE);
                    log_in_loading.setVisibility(View.VISIBLE);
                    LoginInput loginInput = new LoginInput();
                    loginInput.setPassword(getText(password));
                    // The email field is what is sent as the username.
                    loginInput.setUsername(getText(email));
                    Presenter.getInstance(context).executeLogin(loginInput
                            , new LoginView() {
                                @Override
                                public void onSuccess(AuthModel authModel) {
                                    log_in.setVisibility(View.VISIBLE);
                                    log_in_loading.setVisibility(View.GONE);
                                    // The screen was left while the request ran: nothing is stored
                                    // and the screen the user went to stays.
                                    if (getActivity() == null)
                                        return;
                                    // Both token parts are saved before the host activity finishes
                                    // and HomeActivity is started.
                                    Prefs prefs = new Prefs(context);
                                    prefs.setACCESS_TOKEN(authModel.getAccess_token());
                                    prefs.setTOKEN_TYPE(authModel.getToken_type());
                                    getActivity().finish();
                                    context.startActivity(new Intent(context, HomeActivity.class));
                                }

                                @Override
                                public void onFailure() {
                                    // Only the button comes back. No dialog is shown here, and the
                                    // typed fields are kept.
                                    log_in.setVisibility(View.VISIBLE);
                                    log_in_loading.setVisibility(View.GONE);
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void setup(View _view) {
        // Re-runs init on the view cached by onCreateView, rebinding fields and listeners. The
        // passed view is not used, so this must only be called after onCreateView has set view.
        init();
    }
}
