/*
 * Persists an application instance's id and token as two strings in a private SharedPreferences
 * file and reads them back. Save and clear change both keys in one editor and commit
 * synchronously, returning whether the write succeeded; load builds a model only when both keys
 * are present. Each call fetches the preferences from the stored context, so no preference handle
 * is kept between calls.
 */
package com.dorromex.tappointauth.application.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorromex.tappointauth.application.model.ApplicationModel;

import javax.inject.Inject;

/**
 * Class that use shared preferences to store information about application instance.
 */
public class ApplicationSharedPreferencesDao implements IApplicationDao {

    private static final String TAG = ApplicationSharedPreferencesDao.class.getSimpleName();

    private static final String PREFERENCES = "app.instance.preferences";
    private static final String INSTANCE_ID = "app.id";
    private static final String TOKEN = "app.token";

    private final Context mContext;

    /**
     * Basic constructor, context needed for shared preferences in {@link Context}
     *
     * @param context {@see Context}
     */
    @Inject
    public ApplicationSharedPreferencesDao(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean save(ApplicationModel app) {
        boolean result = false;

        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(INSTANCE_ID, app.getId());
        editor.putString(TOKEN, app.getToken());
        // commit() writes synchronously and reports success, which save passes back to the caller.
        result = editor.commit();

        Log.d(TAG, "App. instance id " + app.getId() + " save: " + (result ? "success" : "fail"));

        return result;
    }

    @Override
    public ApplicationModel load() {
        ApplicationModel instance = null;

        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = prefs.getString(INSTANCE_ID, null);
        String token = prefs.getString(TOKEN, null);

        // A missing id or token yields null rather than a partial model, for example after clear()
        // or before any save.
        if (id != null && token != null) {
            instance = new ApplicationModel(id, token);
            Log.d(TAG, "App. instance id " + instance.getId() + " loaded");
        }

        return instance;
    }

    @Override
    public boolean clear() {
        boolean result = false;

        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Both keys are removed in one commit, so a later load returns null.
        editor.remove(INSTANCE_ID);
        editor.remove(TOKEN);
        result = editor.commit();

        Log.d(TAG, "Consumer instance id remove: " + (result ? "success" : "fail"));

        return result;
    }
}
