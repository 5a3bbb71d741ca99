/*
 * Forwards the outcome of status polling to a ResultReceiver. Success sends result code 1 and
 * failure sends code 2, each with the transaction id under "transaction_id". A failure also
 * carries the error as a parcelable under "tappoint_error", so receivers must match these codes
 * and keys.
 */
package com.dorromex.tappointauth.sync;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

/**
 * Callback implementation for status sync requests.
 */
public class PollingNotifier implements IPollingResultListener {
    private ResultReceiver mReceiver;

    public PollingNotifier(ResultReceiver receiver) {
        Parameter.isNotNull(receiver, "Parameter receiver must not be null");
        mReceiver = receiver;
    }

    @Override
    public void onPollingSuccess(SyncTransaction syncTransaction) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", syncTransaction.getTransactionId());

        mReceiver.send(1, bundle);
    }

    @Override
    public void onPollingError(SyncTransaction syncTransaction, TapPointError error) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", syncTransaction.getTransactionId());
        bundle.putParcelable("tappoint_error", error);

        mReceiver.send(2, bundle);
    }
}
