/*
 * Fills a profile form with the user's name, city, country, phone and email. onViewCreated hands
 * the inflated view to setup, which finds the views and uses the profile cached in Prefs when one
 * exists. Otherwise loadUserInfo asks the Presenter for it, stores the result in Prefs and passes
 * it to setData. If that fails, the loading state ends and a network message is shown.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.LoadUserInfoView;
import com.ralvavik.network.models.UserInfoModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.utilities.Prefs;
import com.ralvavik.utilities.base.BaseFragment;

public class ProfileEditFragment extends BaseFragment {
    private View view;
    private EditText name, city, country, phone, email;
    private ImageView image;
    private Context context;
    private TextView user_name_first, user_name_second;
    private ViewGroup image_circle;

    /**
     * Takes no arguments and gives the same result as calling the constructor.
     */
    public static ProfileEditFragment newInstance() {
        return new ProfileEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup needs the inflated view, which only exists once onCreateView has returned it, so
        // it is called here.
        setup(view);
    }

    @Override
    public void setup(View view) {
        this.view = view;
        // The activity serves as the context for Prefs, the Presenter and the loading helpers.
        context = getActivity();

        image = view.findViewById(R.id.image);
        image_circle = view.findViewById(R.id.image_circle);
        user_name_first = view.findViewById(R.id.user_name_first);
        user_name_second = view.findViewById(R.id.user_name_second);
        name = view.findViewById(R.id.name);
        city = view.findViewById(R.id.city);
        country = view.findViewById(R.id.country);
        phone = view.findViewById(R.id.phone);
        email = view.findViewById(R.id.email);


        // Use the cached profile when available, otherwise fetch it
        Prefs prefs = new Prefs(context);
        if (prefs.getMY_MODEL() != null) {
            setData(prefs.getMY_MODEL());

        } else {
            loadUserInfo();
        }

    }


    private void loadUserInfo() {
        Presenter.getInstance(context).executeGetUserInfo(new LoadUserInfoView() {
            @Override
            public void onSuccess(UserInfoModel userInfoModel) {
                // Caching before setData means that later visits take the Prefs branch in setup
                // and skip the network call.
                new Prefs(context).setMyModel(userInfoModel);
                setData(userInfoModel);
            }

            @Override
            public void onFailure() {
                // endLoading and showMsg are inherited. showMsg uses the view stored by setup.
                endLoading(context);
                showMsg(view, "Check network connection!");
            }
        });
    }

    /**
     * Names split on runs of spaces into two or more words show the initials of the first two, for
     * example " ada  lovelace" gives "A" and "L". A single word shows the image instead of the
     * initials.
     */
    private void setData(UserInfoModel model) {
        name.setText(model.getName());
        // getName() must not be null. A blank name such as "   " trims to "", which split turns
        // into one empty element. That takes the single-word branch, so charAt(0) is never called
        // on an empty word.
        String[] splited = model.getName().trim().split("\\s+");
        if (splited.length > 1) {
            image_circle.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            // Only the first two words are used, so "ada byron lovelace" shows "A" and "B".
            user_name_first.setText(String.valueOf(Character.toUpperCase(splited[0].charAt(0))));
            user_name_second.setText(String.valueOf(Character.toUpperCase(splited[1].charAt(0))));
        } else {
            image_circle.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }
        city.setText(model.getCity());
        country.setText(model.getCountry());
        phone.setText(model.getPhone());
        email.setText(model.getEmail());
    }

}
