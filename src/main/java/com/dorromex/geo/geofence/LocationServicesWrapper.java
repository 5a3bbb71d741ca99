/*
 * Forwards geofence registration and removal to the Play services GeofencingApi through a
 * caller-supplied GoogleApiClient.
 */
package com.dorromex.geo.geofence;

import android.app.PendingIntent;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class LocationServicesWrapper {
    void addGeofence(@NonNull GoogleApiClient client, @NonNull GeofencingRequest geofenceRequest,
                     @NonNull PendingIntent pendingIntent, ResultCallback resultCallback) {
        // The PendingIntent is what the platform fires on geofence transitions; the add outcome
        // reaches the caller only through resultCallback.
        LocationServices.GeofencingApi.addGeofences(client, geofenceRequest, pendingIntent)
                .setResultCallback(resultCallback);
    }

    void stopMonitoringForGeofences(@NonNull GoogleApiClient client, @NonNull List<String> ids) {
        // Geofences are removed by their request ids, and no result is observed here.
        LocationServices.GeofencingApi.removeGeofences(client, ids);
    }
}
