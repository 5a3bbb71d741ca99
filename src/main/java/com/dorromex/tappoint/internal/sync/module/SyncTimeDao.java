package com.dorromex.tappoint.internal.sync.module;

/**
 * Dao which deals with loading / storing last synced timestamp.
 */
public interface SyncTimeDao {

    /**
     * Method to store last synced time.
     *
     * @param timeStamp timestamp of last synchronization
     */
    void saveLastSyncTime(int timeStamp);

    /**
     * Method to load timestamp of last synced time.
     *
     * @return timestamp of last sync, 0 if none was stored
     */
    int loadLastSyncTime();
}
