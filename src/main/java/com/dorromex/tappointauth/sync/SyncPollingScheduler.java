/*
 * Polls a sync transaction's status with exponential backoff until it completes, fails or runs out
 * of time. pollForTransactionId resets the delay and listener, then posts a SyncProgressJob to a
 * background handler. The job asks the requester for progress with this object as the callback,
 * and each in-progress reply posts the next job with the delay doubled. A complete reply reports
 * success, a failed request reports an error, and passing the delay cap reports a timeout.
 */
package com.dorromex.tappointauth.sync;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

import javax.inject.Inject;

/**
 * Schedules status sync polling requests to determine when the sync transaction has completed.
 */
public class SyncPollingScheduler implements ISyncProgressRequestListener {

    public static final String POLLING_TIMEOUT_MESSAGE = "Status polling has timed out.";

    private static final long MIN_DELAY_IN_MILLIS = 1000;
    /**
     * Delays run 1000, 2000, 4000, 8000, 16000 and 32000 ms, so at most six requests are posted,
     * spanning 63 seconds, before a timeout.
     */
    private static final long MAX_DELAY_IN_MILLIS = 32000;
    private static final long DELAY_EXPONENT = 2;
    private IPollingResultListener mListener;
    private SyncProgressRequester mProgressRequester;
    private Handler mHandler;

    private long mCurrentDelay;

    @Inject
    public SyncPollingScheduler(SyncProgressRequester progressRequester) {
        Parameter.isNotNull(progressRequester, "Requester must not be null");

        mProgressRequester = progressRequester;
    }

    public void pollForTransactionId(String transactionId, IPollingResultListener listener) {
        Parameter.isNotNullOrEmpty(transactionId, "Transaction id must not be null or empty");
        Parameter.isNotNull(listener, "Listener must not be null");

        // The delay and listener are single fields, so starting a new poll resets them for any
        // poll still running.
        mCurrentDelay = MIN_DELAY_IN_MILLIS;
        mListener = listener;

        scheduleRequest(transactionId);
    }

    @Override
    public void onRequestSuccess(SyncTransaction syncTransaction) {
        SyncTransactionStatus transactionStatus = syncTransaction.getTransactionStatus();
        // Statuses other than in progress and complete, such as failed, lead to neither another
        // request nor a listener call.
        if (SyncTransactionStatus.TRANSACTION_IN_PROGRESS == transactionStatus) {
            scheduleRequest(syncTransaction.getTransactionId());
        } else if (SyncTransactionStatus.TRANSACTION_COMPLETE == transactionStatus) {
            mListener.onPollingSuccess(syncTransaction);
        }
    }

    @Override
    public void onRequestFailed(String transactionId, TapPointError error) {
        mListener.onPollingError(createFailedTransaction(transactionId), error);
    }

    private void scheduleRequest(String transactionId) {
        // Example: after the sixth post the delay becomes 64000, above the cap, so the next
        // in-progress reply reports a timeout instead of posting again.
        if (mCurrentDelay <= MAX_DELAY_IN_MILLIS) {
            Handler handler = getHandler();
            handler.postDelayed(new SyncProgressJob(transactionId), mCurrentDelay);

            // Doubling happens after posting, so the value checked against the cap next time is
            // the delay for the following request.
            mCurrentDelay *= DELAY_EXPONENT;
        } else {
            mListener.onPollingError(createFailedTransaction(transactionId), createTimeoutError());
        }
    }

    /**
     * Requests run on one background thread, started for the first poll and reused by later ones,
     * so the listener is called from that thread, not the caller's.
     */
    Handler getHandler() {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("SyncProgressHandlerThread");
            thread.start();

            mHandler = new Handler(thread.getLooper());
        }

        return mHandler;
    }

    private SyncTransaction createFailedTransaction(String transactionId) {
        // A failure report carries only the id and a failed status, since no transaction came back
        // from the requester.
        return new SyncTransaction(transactionId, SyncTransactionStatus.TRANSACTION_FAILED);
    }

    private TapPointError createTimeoutError() {
        return new TapPointError(POLLING_TIMEOUT_MESSAGE, null, 0);
    }

    /**
     * A non-static inner class, so each job calls the requester of the scheduler that posted it
     * and passes that scheduler as the callback.
     */
    class SyncProgressJob implements Runnable {
        private String mTransactionId;

        public SyncProgressJob(String transactionId) {
            Parameter.isNotNullOrEmpty(transactionId, "Transaction id must not be null or empty");

            mTransactionId = transactionId;
        }

        @Override
        public void run() {
            mProgressRequester.requestProgress(mTransactionId, SyncPollingScheduler.this);
        }
    }
}
