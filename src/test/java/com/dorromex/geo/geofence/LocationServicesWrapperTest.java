/*
 * Checks that LocationServicesWrapper sends both geofence registration and removal through the
 * GoogleApiClient it is given. A Mockito mock stands in for a connected client under Robolectric.
 * One request with a single enter-only circle is added, then its id is removed, and the test
 * counts the calls to execute on the mock.
 */
package com.dorromex.geo.geofence;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Google Play services is not on these machines: this shows only that each call reaches the given client. */
@RunWith(RobolectricTestRunner.class)
public class LocationServicesWrapperTest {

    @Test
    public void addAndRemoveReachTheGivenClient() {
        GoogleApiClient client = mock(GoogleApiClient.class);
        // Gives any caller that asks for the client's looper a real one instead of the mock's
        // default null.
        when(client.getLooper()).thenReturn(Looper.getMainLooper());
        // Hands back the argument passed to execute, so the wrapper gets a non-null result rather
        // than Mockito's default null.
        when(client.execute(any())).thenAnswer(invocation -> invocation.getArgument(0));
        GeofencingRequest request = new GeofencingRequest.Builder().addGeofence(new Geofence.Builder()
                .setRequestId("store-1").setCircularRegion(51.5, -0.1, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()).build();
        // Recent Android versions require a mutability flag when a PendingIntent is created.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent("geofence"), PendingIntent.FLAG_IMMUTABLE);
        LocationServicesWrapper wrapper = new LocationServicesWrapper();

        wrapper.addGeofence(client, request, pendingIntent, mock(ResultCallback.class));
        wrapper.stopMonitoringForGeofences(client, Collections.singletonList("store-1"));

        // One execute comes from adding and one from removing; the count covers both, so it cannot
        // show which call made which.
        verify(client, times(2)).execute(any());
    }
}
