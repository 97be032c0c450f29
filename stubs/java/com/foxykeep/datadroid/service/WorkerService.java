/*
 * Stand-in for DataDroid's WorkerService, which no registry serves: a Service that hands every
 * started intent to onHandleIntent on a pool of at most maxThreads threads, stops itself once no
 * intent is left, and sends results back through the ResultReceiver in the intent.
 */
package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WorkerService extends Service {

    private static final String EXTRA_REQUEST = "com.foxykeep.datadroid.extras.request";
    private static final String EXTRA_RECEIVER = "com.foxykeep.datadroid.extras.receiver";
    private static final String EXTRA_REQUEST_ID = "com.foxykeep.datadroid.extras.requestId";
    private static final String EXTRA_WORKER_TYPE = "com.foxykeep.datadroid.extras.workerType";
    private static final String EXTRA_ERROR = "com.foxykeep.datadroid.extras.error";

    private static final int SUCCESS_CODE = 0;
    private static final int ERROR_CODE = -1;
    private static final int ERROR_TYPE_CONNEXION = 1;
    private static final int ERROR_TYPE_DATA = 2;

    private final int mMaxThreads;
    private ExecutorService mExecutor;
    private Handler mHandler;
    // Intents started and not yet handled; only touched on the main thread.
    private int mPending = 0;

    public WorkerService(int maxThreads) {
        mMaxThreads = maxThreads;
    }

    protected abstract void onHandleIntent(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(mMaxThreads);
        mHandler = new Handler();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        mPending++;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleIntent(intent);
                } finally {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (--mPending == 0) {
                                stopSelf();
                            }
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void sendSuccess(Intent intent, Bundle data) {
        send(intent, SUCCESS_CODE, data);
    }

    protected void sendFailure(Intent intent, Bundle data) {
        send(intent, ERROR_CODE, data);
    }

    protected void sendConnexionFailure(Intent intent, Bundle data) {
        sendError(intent, data, ERROR_TYPE_CONNEXION);
    }

    protected void sendDataFailure(Intent intent, Bundle data) {
        sendError(intent, data, ERROR_TYPE_DATA);
    }

    private void sendError(Intent intent, Bundle data, int errorType) {
        Bundle result = data == null ? new Bundle() : data;
        result.putInt(EXTRA_ERROR, errorType);
        send(intent, ERROR_CODE, result);
    }

    // The result is handed on from the main thread, ahead of the service's own stop.
    private void send(Intent intent, final int resultCode, Bundle data) {
        final ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra(EXTRA_RECEIVER);
        final Bundle result = data == null ? new Bundle() : data;
        BaseRequest request = (BaseRequest) intent.getParcelableExtra(EXTRA_REQUEST);
        if (request != null) {
            result.putInt(EXTRA_REQUEST_ID, request.getRequestId());
            result.putInt(EXTRA_WORKER_TYPE, request.getWokerType());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.send(resultCode, result);
            }
        });
    }
}
