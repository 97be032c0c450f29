/*
 * Base screen for fragments. It inflates a shared layout with back and right buttons, a title, a
 * loading spinner, a top bar container and a center area, which subclasses fill through
 * getCenterView. It also tracks one request on the request manager at a time. A subclass starts a
 * request with callApiServicePrapare, which shows a modal progress dialog and registers this
 * fragment as listener, and then stores the request's id in mRequestId. onRequestFinished clears
 * that id, unregisters, closes the dialog and routes the result to onErrorRequest plus
 * handleRequestError, or to handleRequest; the lifecycle methods keep the id and error texts
 * across pausing and rotation.
 */
package com.norlevo.splashscreen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevo.truyentinh.R;

import data.services.DialogConfig;
import data.services.SayRequestManager;

@SuppressLint({ "ParserError", "ParserError" })
public class BaseFragment extends Fragment implements SayRequestManager.OnRequestFinishedListener {

    /* FRAGMENT PART */
    protected LayoutInflater mInflater = null;

    // Parent of the view returned by getCenterView.
    protected RelativeLayout mRelativeCenterView;

    // Both buttons get their listeners from onLeftClick and onRightClick only once, while the view
    // is created; a hook that changes its answer later has no effect on an existing view.
    protected Button bntBack, bntRight;

    // Set to INVISIBLE in onCreateView, so it still takes its space until a subclass calls
    // setLoadingVisible; it is separate from mProgressDialog.
    protected ProgressBar mLoading;

    // Shown or hidden as a whole by setTopBarVisible.
    protected RelativeLayout mRelateiveTopBar;

    protected TextView mTextTitle;

    // ///////////////////////////////////////////////////////////////////
    // Constants
    // ///////////////////////////////////////////////////////////////////

    protected static final String SAVED_STATE_REQUEST_ID = "savedStateRequestId";

    // Like the id key, these keys are written in onSaveInstanceState and read back in
    // onCreateView, so both sides must use the same constant.
    protected static final String SAVED_STATE_ERROR_TITLE = "savedStateErrorTitle";

    protected static final String SAVED_STATE_ERROR_MESSAGE = "savedStateErrorMessage";

    // ///////////////////////////////////////////////////////////////////
    // Members
    // ///////////////////////////////////////////////////////////////////

    protected SayRequestManager mRequestManager;

    // -1 means no request is tracked. Every check below relies on this value.
    protected int mRequestId = -1;

    // Filled only by onErrorRequest for error type 2; otherwise it keeps whatever was restored
    // from the saved state, possibly null.
    protected String mErrorDialogTitle;

    protected String mErrorDialogMessage;

    // Replaced by a new dialog each time a prepare method shows one; onRequestFinished dismisses
    // whichever instance is current.
    protected ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.base_fragment, container, false);
        // Kept so subclasses can inflate further views after onCreateView.
        mInflater = inflater;
        mRelateiveTopBar = (RelativeLayout)view.findViewById(R.id.base_fragment_relative_topBnt);
        bntBack = (Button)view.findViewById(R.id.base_fragment_backBnt);
        // The click hooks are called during onCreateView. A null return leaves that button without
        // a click handler.
        bntBack.setOnClickListener(onLeftClick());
        bntRight = (Button)view.findViewById(R.id.base_fragment_rightBnt);
        bntRight.setOnClickListener(onRightClick());

        mTextTitle = (TextView)view.findViewById(R.id.base_fragment_text_title);

        mLoading = (ProgressBar)view.findViewById(R.id.base_fragment_processLoading);
        mLoading.setVisibility(View.INVISIBLE);
        // This placeholder lets isShowing be called before any request starts.
        // callApiServicePrepareProgressBar replaces it.
        mProgressDialog = new ProgressDialog(getActivity());
        // Restore the information about the current request if rotating the
        // screen
        mRequestManager = SayRequestManager.from(getActivity());
        // State is restored before getCenterView runs, so subclasses already see the restored
        // request id and error texts.
        if (savedInstanceState != null) {
            // A missing key falls back to -1, meaning no tracked request; missing strings come
            // back null.
            mRequestId = savedInstanceState.getInt(SAVED_STATE_REQUEST_ID, -1);
            mErrorDialogTitle = savedInstanceState.getString(SAVED_STATE_ERROR_TITLE);
            mErrorDialogMessage = savedInstanceState.getString(SAVED_STATE_ERROR_MESSAGE);
        }
        mRelativeCenterView = (RelativeLayout)view.findViewById(R.id.base_fragment_relative_centerView);
        // Subclass hook. A null view leaves the center area empty.
        View centerView = getCenterView(savedInstanceState);
        if (centerView != null) {
            mRelativeCenterView.addView(centerView);
        }
        return view;
    }

    // By default there is no center view; overrides receive the same savedInstanceState that was
    // just used for the restore.
    protected View getCenterView(Bundle savedInstanceState) {

        return null;
    }

    protected View.OnClickListener onLeftClick() {
        return null;
    }

    protected View.OnClickListener onRightClick() {
        return null;
    }

    /* END FRAGMENT PART */
    // ///////////////////////////////////////////////////////////////////
    // Public methods
    // ///////////////////////////////////////////////////////////////////

    public void setTextTitle(String title) {
        // These setters use views found in onCreateView, so they only work after it has run;
        // before that the fields are null and each call throws a NullPointerException.
        mTextTitle.setText(title);
    }

    // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE, as in the other visibility
    // setters.
    public void setTextTitleVisible(int visibility) {
        mTextTitle.setVisibility(visibility);
    }

    public void setLoadingVisible(int visibility) {
        mLoading.setVisibility(visibility);
    }

    public void setTopBarVisible(int visibility) {
        mRelateiveTopBar.setVisibility(visibility);
    }

    public void setBntBackVisible(int visibility) {
        bntBack.setVisibility(visibility);
    }

    // resource is a drawable resource id.
    public void setBntBackBackround(int resource) {
        bntBack.setBackgroundResource(resource);
    }

    public void setBntBackText(String title) {
        bntBack.setText(title);
    }

    public void setBntRightVisible(int visibility) {
        bntRight.setVisibility(visibility);
    }

    // ///////////////////////////////////////////////////////////////////
    // Life Cycle
    // ///////////////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        // The listener is removed only while a request is tracked; the id itself is kept so
        // onResume can check it.
        super.onPause();

        // If we are listening to a request, remove ourselves as a listener
        if (mRequestId != -1) {
            mRequestManager.removeOnRequestFinishedListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Add a listener to the request if we are running one.
        // The request can be running if it was running before going in
        // background
        // or if the request ended while being in background. In this case, we
        // remove it from our manager.
        if (mRequestId != -1) {
            // A request that finished while paused was never delivered here, so the id is cleared
            // instead of waiting for it.
            if (mRequestManager.isRequestInProgress(mRequestId)) {
                mRequestManager.addOnRequestFinishedListener(this);
                // Turns the activity's spinner back on, matching the false set in
                // onRequestFinished; the progress dialog is not shown again here.
                getActivity().setProgressBarIndeterminateVisibility(true);
            } else {
                mRequestId = -1;
            }
        }
    }

    /**
     * Saves the current request id and error dialog texts.
     * 
     * @param outState The bundle to save the state into
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All three values are written even when the id is -1 or the texts are null, so a restore
        // always sees the current state.
        super.onSaveInstanceState(outState);

        // Save the information about the current request for screen rotations
        outState.putInt(SAVED_STATE_REQUEST_ID, mRequestId);
        outState.putString(SAVED_STATE_ERROR_TITLE, mErrorDialogTitle);
        outState.putString(SAVED_STATE_ERROR_MESSAGE, mErrorDialogMessage);
    }

    // ///////////////////////////////////////////////////////////////////
    // Listeners
    // ///////////////////////////////////////////////////////////////////

    @Override
    public void onRequestFinished(int requestId, int resultCode, Bundle resultData) {
        // Check if we are running a request and if it's the case if it's this
        // request that finished
        if (requestId == mRequestId) {
            // The id is cleared and the listener removed before the hooks run. A hook that starts
            // a new request can then re-register without being removed again.
            getActivity().setProgressBarIndeterminateVisibility(false);
            mRequestId = -1;
            mRequestManager.removeOnRequestFinishedListener(this);

            // A resultCode of -1 marks failure. The error dialog is shown before the subclass
            // error hook runs.
            if (resultCode == -1) {
                onErrorRequest(resultData);
                handleRequestError(requestId, resultCode, resultData);
            } else {
                // Any resultCode other than -1, for example 0, counts as success.
                handleRequest(requestId, resultCode, resultData);
            }
        }
        // The dialog is dismissed for any finished request, even one whose id is not the tracked
        // one.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    // Shows the loading dialog and starts listening. The caller must also put the new request id
    // in mRequestId, or onRequestFinished ignores the result.
    public void callApiServicePrapare(String loadingMessage) {
        callApiServicePrepareProgressBar(loadingMessage);
        mRequestManager.addOnRequestFinishedListener(this);
    }

    public void callApiServicePrepareProgressBar(String loadingMessage) {
        // Only one dialog at a time. A call while one is showing keeps the existing dialog and its
        // message.
        if (!mProgressDialog.isShowing()) {
            // The dialog has no title and is indeterminate (true); the returned instance is the
            // one isShowing checks next time.
            mProgressDialog = ProgressDialog.show(getActivity(), null, loadingMessage, true);
        }
    }

    // Same as the String overload, with the message taken from a string resource id.
    public void callApiServicePrapare(int idLoadingMessage) {
        callApiServicePrepareProgressBar(idLoadingMessage);
        mRequestManager.addOnRequestFinishedListener(this);
    }

    public void callApiServicePrepareProgressBar(int idLoadingMessage) {
        if (!mProgressDialog.isShowing()) {
            // getResources needs the fragment to be attached to an activity.
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getResources().getText(idLoadingMessage), true);
        }
    }

    // A null resultData falls back to the generic dialog 2.
    public void onErrorRequest(Bundle resultData) {
        if (resultData != null) {
            // Error type 2 shows the data error dialog (1), anything else the generic one (2)
            int errorBundle = resultData.getInt("com.foxykeep.datadroid.extras.error", -1);
            if (errorBundle == 2) {
                // These texts are kept so onSaveInstanceState can carry them across rotation.
                mErrorDialogTitle = "dialog_error_data_error_title";
                mErrorDialogMessage = "error message";
                // The activity must build dialogs 1 and 2 in onCreateDialog.
                getActivity().showDialog(DialogConfig.DIALOG_ERROR);
            } else {
                getActivity().showDialog(DialogConfig.DIALOG_CONNEXION_ERROR);
            }
        } else {
            getActivity().showDialog(DialogConfig.DIALOG_CONNEXION_ERROR);
        }
    }

    // Success hook, empty by default. It runs only for the tracked request, after the listener has
    // been removed.
    public void handleRequest(int requestId, int resultCode, Bundle resultData) {

    }

    /**
     * Handle the case where the request fails to be executed.
     * 
     * @param requestId The request's id
     * @param resultCode The resuult code
     * @param resultData The resultData bundle in which some information about
     *            the error can be found
     */
    public void handleRequestError(int requestId, int resultCode, Bundle resultData) {

    }
}
