/*
 * Wraps one private SharedPreferences file named PREFS with typed getters and setters for session
 * data. This covers the tokens, user id, username, language, badge count, stored version, a
 * reference string and the user model stored as Gson JSON. Each setter writes through the one
 * shared editor and applies the change asynchronously. Each getter returns a default when its key
 * is absent.
 */
package com.ralvavik.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralvavik.network.models.UserInfoModel;

public class Prefs
{

    /**
     * These values are the keys actually stored in the file, so changing a value leaves previously
     * saved data under the old key unreadable.
     */
    private final String MY_REFERENCE = "MY_REFERENCE";

    private final String MY_LANG = "MY_LANG";

    private final String MY_MODEL = "MY_MODEL";

    private final String MY_USERNAME = "MY_USERNAME";

    private final String BADGE_COUNT = "BADGE_COUNT";

    private final String MY_CURRENT_VERSION = "MY_CURRENT_VERSION";

    private final String ACCESS_TOKEN= "ACCESS_TOKEN";

    private final String USER_ID = "USER_ID";

    private final String TOKEN_TYPE = "TOKEN_TYPE";

    private final String DEVICE_TOKEN = "DEVICE_TOKEN";

    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    /**
     * The editor is created once and reused; every setter calls apply right after its put, so no
     * edit stays pending. Lint flags an edit() with no commit or apply in the same place.
     */
    @SuppressLint("CommitPrefEdits")
    public Prefs(Context context)
    {
        pref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        editor = pref.edit();
    }


    public void setMY_REFERENCE(String MY_REFERENCE)
    {
        editor.putString(this.MY_REFERENCE, MY_REFERENCE).apply();
    }

    public String getMY_REFERENCE()
    {
        // String getters return an empty string when nothing is saved.
        return pref.getString(this.MY_REFERENCE, "");
    }

    public void setACCESS_TOKEN(String ACCESS_TOKEN)
    {
        editor.putString(this.ACCESS_TOKEN, ACCESS_TOKEN).apply();
    }

    public String getACCESS_TOKEN()
    {
        return pref.getString(this.ACCESS_TOKEN, "");
    }

    public void setDEVICE_TOKEN(String DEVICE_TOKEN)
    {
        editor.putString(this.DEVICE_TOKEN, DEVICE_TOKEN).apply();
    }

    public String getDEVICE_TOKEN()
    {
        return pref.getString(this.DEVICE_TOKEN, "");
    }

    public void setUSER_ID(String USER_ID)
    {
        editor.putString(this.USER_ID, USER_ID).apply();
    }

    public String getUSER_ID()
    {
        return pref.getString(this.USER_ID, "");
    }

    public void setTOKEN_TYPE(String TOKEN_TYPE)
    {
        editor.putString(this.TOKEN_TYPE, TOKEN_TYPE).apply();
    }

    public String getTOKEN_TYPE()
    {
        return pref.getString(this.TOKEN_TYPE, "");
    }



    public void setMY_CURRENT_VERSION(String MY_CURRENT_VERSION)
    {
        editor.putString(this.MY_CURRENT_VERSION, MY_CURRENT_VERSION).apply();
    }

    public String getMY_CURRENT_VERSION()
    {
        return pref.getString(this.MY_CURRENT_VERSION, "");
    }

    public void setLang(String lang)
    {
        editor.putString(MY_LANG, lang).apply();
    }

    public String getLang()
    {
        // When no language is saved, Arabic ("ar") is the default.
        return pref.getString(MY_LANG, "ar");
    }

    public void setMY_USERNAME(String MY_USERNAME)
    {
        editor.putString(this.MY_USERNAME, MY_USERNAME).apply();
    }

    public String getMY_USERNAME()
    {
        return pref.getString(this.MY_USERNAME, "");
    }

    public void setBADGE_COUNT(int BADGE_COUNT)
    {
        editor.putInt(this.BADGE_COUNT, BADGE_COUNT).apply();
    }

    public int getBADGE_COUNT()
    {
        // The badge count reads as 0 until one is saved.
        return pref.getInt(this.BADGE_COUNT, 0);
    }

    public void setMyModel(UserInfoModel myModel)
    {
        Gson gson = new Gson();
        // Gson stores the model's fields as JSON, and getMY_MODEL reads them back into the same
        // class.
        String json = gson.toJson(myModel);
        editor.putString(MY_MODEL, json).apply();
    }

    public UserInfoModel getMY_MODEL()
    {
        Gson gson = new Gson();
        String json = pref.getString(MY_MODEL, "");
        // Gson returns null for the empty default, so callers get null until setMyModel has run or
        // after removeAll.
        return gson.fromJson(json, UserInfoModel.class);
    }

    public void removeAll()
    {
        // Clearing removes every key in this file, including the language, so getLang falls back
        // to "ar" afterwards.
        editor.clear().apply();
    }
}
