/*
 * Runs requests on a pool of up to three worker threads and reports each outcome through the
 * intent the request arrived in. For each intent it reads the parcelled request, dispatches on its
 * worker type, and sends the Bundle built by AccountWorker as a success. Failures fall into two
 * kinds: network, URI and HTTP client errors become connexion failures, while parser errors, JSON
 * errors and any runtime exception become data failures.
 */
package data.services;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.foxykeep.datadroid.exception.RestClientException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.service.BaseRequest;
import com.foxykeep.datadroid.service.WorkerService;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * This is the service that handle all the request made by the app.
 * It receives a request through intent from an activity, it also send back the result of a request through intent
 * 
 */

public class SayService extends WorkerService {
	private static final String LOG_TAG = "SayService";
	private static final int MAX_THREADS = 3;
    /**
     * Requests take this value in their constructors, and it is the only type the dispatch switch
     * handles.
     */
    public static final int WORKER_TYPE_REQUEST_LINK = 14;


	public SayService(){
		super(MAX_THREADS);
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Refreshed for each intent, before the worker makes any network call.
        NetworkConnection.generateDefaultUserAgent(SayService.this);

        BaseRequest request = (BaseRequest) intent.getParcelableExtra("com.foxykeep.datadroid.extras.request");
        Bundle data = null;

        if (request != null) {
        	try {
        		switch (request.getWokerType()) {
        		case WORKER_TYPE_REQUEST_LINK:
        			data = AccountWorker.rLink(request);
        			sendSuccess(intent, data);
        			break;
        		// An unknown worker type sends no result, so the request manager keeps that
        		// request id marked as in progress.
        		default:
        			break;
        		}
            
			} catch (IllegalStateException e) {
	            Log.e(LOG_TAG, "IllegalStateException", e);
	            sendConnexionFailure(intent, null);
			} catch (IOException e) {
	            Log.e(LOG_TAG, "IOException", e);
	            sendConnexionFailure(intent, null);
			} catch (URISyntaxException e) {
	            Log.e(LOG_TAG, "URISyntaxException", e);
	            sendConnexionFailure(intent, null);
			} catch (RestClientException e) {
	            Log.e(LOG_TAG, "RestClientException", e);
	            sendConnexionFailure(intent, null);
			} catch (ParserConfigurationException e) {
	            Log.e(LOG_TAG, "ParserConfigurationException", e);
	            sendDataFailure(intent, null);
			} catch (SAXException e) {
	            Log.e(LOG_TAG, "SAXException", e);
	            sendDataFailure(intent, null);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "JSONException", e);
	            sendDataFailure(intent, null);
			} 
        	catch (RuntimeException e) {
				Log.e(LOG_TAG, "RuntimeException", e);
	            sendDataFailure(intent, null);
			}
        } else {
            // A missing request extra is reported as a generic failure with no data.
            sendFailure(intent, null);
        }
    }
	
}
