package com.dorromex.tappointauth.application.dao;

import com.dorromex.tappointauth.application.model.ApplicationModel;

/**
 * Stores the application instance, its id and token.
 */
public interface IApplicationDao {

    /**
     * @return true if the instance was stored
     */
    boolean save(ApplicationModel app);

    /**
     * @return the stored instance, null if none is stored
     */
    ApplicationModel load();

    /**
     * @return true if the stored instance was removed
     */
    boolean clear();
}
