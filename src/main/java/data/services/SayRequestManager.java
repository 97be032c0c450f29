package data.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.SparseArray;

import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.foxykeep.datadroid.service.BaseRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Random;

/**
 * Sends request to SayService.
 * 
 * To use it:
 *  SayRequestManager manager = SayRequestManager.from(this);
 *  manager.addOnRequestFinishedListener(requestFinishedListener);
 *  manager.handleRequest(request);
 */

public class SayRequestManager extends RequestManager{
    /**
     * Exclusive upper bound for random request ids, so ids fall between 0 and 999,999.
     */
    private static final int MAX_RANDOM_REQUEST_ID = 1000000;
//for login   
	public static final String RECEIVER_EXTRA_ACCOUNT_SIGNIN_DATA = "com.capricorn.extras.account.signin";
	public static final String RECEIVER_EXTRA_ACCOUNT_SIGNUP_DATA = "com.capricorn.extras.account.signup";
	public static final String RECEIVER_EXTRA_FB_LOGIN_DATA = "com.capricorn.extras.facebook.login";
	
	public static final String RECEIVER_EXTRA_CREATE_PROFILE = "com.capricorn.extras.create.profile";
	
	public static final String RECEIVER_EXTRA_GET_NEARBY_LIST = "com.capricorn.extras.getnearby_profile_list";

	private static Random sRandom = new Random();

    private Context mContext;

    private SparseArray<Intent> mRequestSparseArray;

    /**
     * Listeners are held weakly. A listener with no other strong reference is dropped in
     * handleResult, so callers must keep their own reference.
     */
    private ArrayList<WeakReference<OnRequestFinishedListener>> mListenerList;

    /**
     * Created on the thread that builds the manager. EvalReceiver delivers results on that same
     * thread.
     */
    private Handler mHandler = new Handler();

    private EvalReceiver mEvalReceiver = new EvalReceiver(mHandler);

    private static SayRequestManager sInstance;

    /**
     * Returns one shared instance that is built on the first call. Context arguments passed on
     * later calls are ignored.
     */
    public static SayRequestManager from(Context context) {
        if (sInstance == null) {
            sInstance = new SayRequestManager(context);
        }

        return sInstance;
    }

    public SayRequestManager(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by the
        // singleton.
        mContext = context.getApplicationContext();
        mRequestSparseArray = new SparseArray<Intent>();
        mListenerList = new ArrayList<WeakReference<OnRequestFinishedListener>>();
    }

    /**
     * Registers an OnRequestFinishedListener instance for being called when
     * the request have finished or fail
     * 
     * @param listener An OnRequestFinishedListener instance that will be
     * called when the request have finished or fail
     */
    public void addOnRequestFinishedListener(OnRequestFinishedListener listener) {
        // A listener that is already registered (by equals) is skipped, so each one is notified
        // once per result.
        synchronized (mListenerList) {
            if (!mListenerList.isEmpty()) {
                for (WeakReference<OnRequestFinishedListener> weakRef : mListenerList) {
                    OnRequestFinishedListener registered = weakRef.get();
                    if (registered != null && registered.equals(listener)) {
                        return;
                    }
                }
            }

            mListenerList.add(new WeakReference<OnRequestFinishedListener>(listener));
        }
    }

    /**
     * Unregisters an OnRequestFinishedListener instance.
     * 
     * @param listener An OnRequestFinishedListener instance, already
     * registered, that will be unregistered.
     */
    public void removeOnRequestFinishedListener(OnRequestFinishedListener listener) {
        synchronized (mListenerList) {
            int mListenerListSize = mListenerList.size();
            // Removes only the first match. Cleared references are left for handleResult to drop.
            for (int i = 0; i < mListenerListSize; i++) {
                OnRequestFinishedListener registered = mListenerList.get(i).get();
                if (registered != null && registered.equals(listener)) {
                    mListenerList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Checks if a request is currently in progress.
     * 
     * @param requestId The requestId to check (returned from the request method you have called)
     * @return true if the request is currently in progress, false otherwise
     */
    public boolean isRequestInProgress(int requestId) {
        return mRequestSparseArray.indexOfKey(requestId) >= 0;
    }
    
    protected void handleResult(int resultCode, Bundle resultData) {
        int requestId =
                resultData.getInt("com.foxykeep.datadroid.extras.requestId");

        // The id is removed before listeners are notified, so isRequestInProgress already returns
        // false inside onRequestFinished.
        mRequestSparseArray.remove(requestId);

        // Notify the listeners and drop those that have been
        // garbage collected.
        if (mListenerList != null) {
            synchronized (mListenerList) {
                for (int i = 0; i < mListenerList.size(); i++) {
                    WeakReference<OnRequestFinishedListener> weakRef = mListenerList.get(i);
                    OnRequestFinishedListener listener = weakRef.get();
                    if (listener != null) {
                        listener
                           .onRequestFinished(requestId, resultCode, resultData);
                    } else {
                        // Cleanup the listener list
                        mListenerList.remove(i);
                        // Step back after the removal so that the element shifted into index i is
                        // not skipped.
                        i--;
                    }
                }
            }
        }
    }
    
	public int handleRequest(BaseRequest request) {
        // Is the same request already in progress?
        int requestSparseArrayLength = mRequestSparseArray.size();
        for (int i = 0; i < requestSparseArrayLength; i++) {
            if (request.equals(mRequestSparseArray.valueAt(i).getParcelableExtra("com.foxykeep.datadroid.extras.request"))) {
                // The same request is already in progress. Return its id
                return mRequestSparseArray.keyAt(i);
            }
        }

        // Generate a new request id
        int requestId = sRandom.nextInt(MAX_RANDOM_REQUEST_ID);
        // handleResult reads this id from resultData under com.foxykeep.datadroid.extras.requestId
        // and removes the entry stored below.
        request.setRequestId(requestId);

        // Send the request to a Service
        Intent intentService = new Intent(mContext, SayService.class);
        // This key must match the one SayService.onHandleIntent reads the request from.
        intentService.putExtra("com.foxykeep.datadroid.extras.request", request);
        intentService.putExtra("com.foxykeep.datadroid.extras.receiver", mEvalReceiver);
        mContext.startService(intentService);

        // Store the id of the request
        mRequestSparseArray.append(requestId, intentService);

        return requestId;
    }
    
    /**
     * Forwards every result from the service to handleResult on mHandler's thread.
     */
    private class EvalReceiver extends ResultReceiver {

        EvalReceiver(Handler handler) {
            super(handler);
        }

        /**
         *  Called when a result is received
         */
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            handleResult(resultCode, resultData);
        }
    }

    /**
     * Called on every live registered listener for every finished request, not only the one that
     * sent it. Compare requestId to filter.
     */
    public interface OnRequestFinishedListener extends EventListener {
		void onRequestFinished(int requestId, int resultCode, Bundle payload);
	}
}
