package com.dorromex.tappoint.internal.sync.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.utility.Parameter;

/**
 * Implementation of {@link SyncTimeDao}.
 */
public class SyncTimeDaoImpl implements SyncTimeDao {

    // appropriate preferences to hold timestamp of last sync
    private static final String PREFERENCES = "com.dorromex.tappoint.synctime";
    // key of the last sync timestamp
    private static final String LAST_SYNCED_AT = "last_synced_time";

    private SharedPreferences mSharedPreferences;

    /**
     * Basic constructor, given context is needed to call {@link Context#getSharedPreferences(String, int)}.
     *
     * @param context context of the application
     */
    public SyncTimeDaoImpl(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        // Opened once and kept for the life of this object; MODE_PRIVATE keeps the file to this
        // application.
        mSharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

    }

    @Override
    public void saveLastSyncTime(int timeStamp) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LAST_SYNCED_AT, timeStamp);
        // there is no need to block other operations, apply() is perfect here
        editor.apply();
    }

    @Override
    public int loadLastSyncTime() {
        // Yields 0 when no sync time has ever been saved, as the SyncTimeDao contract states.
        return mSharedPreferences.getInt(LAST_SYNCED_AT, 0);
    }
}
