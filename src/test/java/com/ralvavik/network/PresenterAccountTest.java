/*
 * Calls Presenter's registration, login and user-info methods directly, without any screen. Each
 * callback stores its outcome in a one-element array, because the anonymous callback classes
 * cannot assign local variables. waitUntil with a null activity polls until the outcome is set.
 * The user read only works after the login token has been stored in Prefs, which is why the
 * success test stores it first.
 */
package com.ralvavik.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvavik.AppTestBase;
import com.ralvavik.network.body.LoginInput;
import com.ralvavik.network.body.RegistrationInput;
import com.ralvavik.network.interfaces.LoadUserInfoView;
import com.ralvavik.network.interfaces.LoginView;
import com.ralvavik.network.interfaces.RegistrationView;
import com.ralvavik.network.models.AuthModel;
import com.ralvavik.network.models.MetaCodeModelResponse;
import com.ralvavik.network.models.UserInfoModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.utilities.Prefs;

import org.junit.Test;

/** The account calls through Presenter, as the screens make them, against the backend stand-in. */
public class PresenterAccountTest extends AppTestBase {

    /**
     * The result is "success" or the failure message passed to onFailure. The caller takes element
     * 0 of the returned array.
     */
    private String[] register(String email, String password, String confirmation) {
        RegistrationInput input = new RegistrationInput();
        input.setName("Lina Samir");
        input.setEmail(email);
        input.setPassword(password);
        input.setPassword_confirmation(confirmation);
        input.setPhone("01112223334");
        input.setCity("Giza");
        input.setCountry("Egypt");
        String[] result = new String[1];
        Presenter.getInstance(context).registration(input, new RegistrationView() {
            @Override
            public void onSuccess(MetaCodeModelResponse response) {
                result[0] = "success";
            }

            @Override
            public void onFailure(String message) {
                result[0] = message;
            }
        });
        waitUntil(null, () -> result[0] != null);
        return result;
    }

    /**
     * Returns the access token on success, or the word "failure".
     */
    private String login(String email, String password) {
        LoginInput input = new LoginInput();
        input.setUsername(email);
        input.setPassword(password);
        String[] result = new String[1];
        Presenter.getInstance(context).executeLogin(input, new LoginView() {
            @Override
            public void onSuccess(AuthModel data) {
                result[0] = data.getAccess_token();
            }

            @Override
            public void onFailure() {
                result[0] = "failure";
            }
        });
        waitUntil(null, () -> result[0] != null);
        return result[0];
    }

    /** The user that api/user answers, or null when the view's failure callback runs. */
    private UserInfoModel readUser() {
        UserInfoModel[] user = new UserInfoModel[1];
        boolean[] done = new boolean[1];
        Presenter.getInstance(context).executeGetUserInfo(new LoadUserInfoView() {
            @Override
            public void onSuccess(UserInfoModel data) {
                user[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        waitUntil(null, () -> done[0]);
        return user[0];
    }

    @Test
    public void registerLogInAndReadTheUser() {
        assertEquals("success", register("lina@gmail.com", "linapass", "linapass")[0]);
        String token = login("lina@gmail.com", "linapass");
        // Presenter reads the token from Prefs, and readUser below succeeds only because it is set
        // here.
        new Prefs(context).setACCESS_TOKEN(token);

        UserInfoModel user = readUser();
        assertEquals("Lina Samir", user.getName());
        assertEquals("Giza", user.getCity());
    }

    @Test
    public void failuresReachTheViewsFailureCallback() {
        // A wrong password reaches onFailure, which carries no message.
        assertEquals("failure", login(EMAIL, "wrong-password"));
        // Re-registering EMAIL and a mismatched password confirmation both give the same message,
        // so the view cannot tell the two causes apart.
        assertEquals("Check your email and phone number", register(EMAIL, "another1", "another1")[0]);
        assertEquals("Check your email and phone number", register("new@gmail.com", "another1", "another2")[0]);

        // without a valid token the user can't be read
        new Prefs(context).setACCESS_TOKEN("not-a-token");
        assertNull(readUser());
    }
}
