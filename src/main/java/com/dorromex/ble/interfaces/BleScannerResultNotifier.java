/*
 * attachListener and notifyListeners are two ends of one channel; an implementation chooses how
 * results get from one to the other.
 */
package com.dorromex.ble.interfaces;

import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;

import java.util.List;

/**
 * Hands scan results on to the attached listeners.
 */
public interface BleScannerResultNotifier {

    void attachListener(BleScannerListener listener);

    void notifyListeners(List<BeaconEvent> scanResult);
}
