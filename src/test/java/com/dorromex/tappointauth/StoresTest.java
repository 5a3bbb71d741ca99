/*
 * Exercises the stores that keep app state in shared preferences: the application DAO with its
 * id-and-token model, and the DAO holding the last sync time. Each round trip reads through a
 * freshly built DAO, so the values must come from storage. The raw-key test writes the preferences
 * file directly.
 */
package com.dorromex.tappointauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.dorromex.tappoint.internal.sync.module.SyncTimeDao;
import com.dorromex.tappoint.internal.sync.module.SyncTimeDaoImpl;
import com.dorromex.tappointauth.application.dao.ApplicationSharedPreferencesDao;
import com.dorromex.tappointauth.application.dao.IApplicationDao;
import com.dorromex.tappointauth.application.model.ApplicationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void applicationDaoSavesLoadsAndClearsTheInstance() {
        IApplicationDao dao = new ApplicationSharedPreferencesDao(mContext);
        ApplicationModel app = new ApplicationModel("instance-1", "token-1");

        assertTrue(dao.save(app));
        // A second DAO instance reads back the saved pair, and the comparison depends on
        // ApplicationModel's equals.
        assertEquals(app, new ApplicationSharedPreferencesDao(mContext).load());
        assertTrue(dao.clear());
        assertNull(dao.load());
    }

    @Test
    public void applicationModelComesBackEqualThroughAParcel() {
        ApplicationModel app = new ApplicationModel("instance-1", "token-1");
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewinding to the start is needed, or the creator would read from the end of the written
        // data.
        parcel.setDataPosition(0);

        assertEquals(app, ApplicationModel.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void anEmptyIdOrTokenIsRefusedAndALoneKeyLoadsNothing() {
        assertThrows(IllegalArgumentException.class, () -> new ApplicationModel("", "token-1"));
        assertThrows(IllegalArgumentException.class, () -> new ApplicationModel("instance-1", null));

        // Only the id key is present here, so the test relies on the DAO using this file and these
        // key names; a half-filled entry loads as null.
        mContext.getSharedPreferences("app.instance.preferences", Context.MODE_PRIVATE).edit().putString("app.id", "instance-1").commit();
        assertNull(new ApplicationSharedPreferencesDao(mContext).load());
        // clear removes the id first, so this case holds the token alone.
        mContext.getSharedPreferences("app.instance.preferences", Context.MODE_PRIVATE).edit().clear().putString("app.token", "token-1").commit();
        assertNull(new ApplicationSharedPreferencesDao(mContext).load());
    }

    @Test
    public void syncTimeDaoSavesTheLastSyncTimeAndGivesZeroBefore() {
        SyncTimeDao dao = new SyncTimeDaoImpl(mContext);
        // Nothing has been saved yet, so the loader must give zero.
        assertEquals(0, dao.loadLastSyncTime());

        dao.saveLastSyncTime(1700000000);
        // A new DAO instance shows the time was persisted, not just held in the first object.
        assertEquals(1700000000, new SyncTimeDaoImpl(mContext).loadLastSyncTime());
    }
}
