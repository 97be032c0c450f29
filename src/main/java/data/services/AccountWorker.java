/*
 * Executes a link request on the service's worker thread. It fetches the request's URL with a JSON
 * content-type header and an empty parameter map, then packs the raw reply into a Bundle. The
 * reply is not parsed: callers read the whole text under the message key, next to a status flag
 * set from the reply's length.
 */
package data.services;

import android.os.Bundle;

import com.foxykeep.datadroid.exception.RestClientException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.service.BaseRequest;

import data.config.JSONTagConfig;
import data.screen.request.requestLink;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * This class is the worker that will be executed by the WorkerService for link requests. It sends the http request to the server and parse the received data.
 * 
 */

public class AccountWorker {
	public static final int RETURN_FORMAT_XML = 0;
	public static final int RETURN_FORMAT_JSON = 1;
	
	public static Bundle rLink(BaseRequest request) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, SAXException,JSONException {
		// Type checking
		if(! (request instanceof requestLink)) {
			throw new ClassCastException("Expect a requestLink object");
		}
		
		HashMap<String, String> mapParams = new HashMap<String, String>();

        String strRequest =request.getApiUrl();
		
        ArrayList<Header> header = new ArrayList<Header>();
        header.add(new BasicHeader("Content-Type", "application/json"));
		
        NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection.retrieveResponseFromService(strRequest, 0, mapParams,null, header);
        

		Bundle bundle = new Bundle();
		
        /* parse result */
        if(wsResult.wsResponse != null ){
        	boolean status = false;
        	// Status is true only for replies longer than 30 characters. A 20-character reply
        	// gives false but is still returned as the message.
        	if(wsResult.wsResponse.length()>30)
        		status = true;
        	bundle.putBoolean(JSONTagConfig.STATUS, status);
        	bundle.putString(JSONTagConfig.MESSAGE, wsResult.wsResponse);
        	}
       
		return bundle;




	}
}
