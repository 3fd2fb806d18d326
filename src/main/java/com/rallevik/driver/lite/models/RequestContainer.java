/*
 * Collects web requests for one upload to a single URL, builds one composite payload from them and
 * gives each request its matching reply. Callers fill the stored-request list and the extra list,
 * call createPayLoad, send the bytes from getPayLoadBytes, then pass the reply to processResponse.
 * Both lists are walked stored-first in every method, so payload position N and response position
 * N refer to the same request. The extra list starts empty, unlike in DataContainer, so these
 * calls work without a setter.
 */
package com.rallevik.driver.lite.models;

import com.google.gson.reflect.TypeToken;
import com.pelmevan.data.communication.CompositeWebPayLoad;
import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.communication.WebPayLoad;
import com.pelmevan.data.communication.WebResponse;
import com.pelmevan.data.error.MISPlatformException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RequestContainer implements Serializable{

	/**
	 * Same value as DataContainer's serialVersionUID; each class is checked separately during
	 * deserialization.
	 */
	private static final long serialVersionUID = -1121966289491865058L;

	private String URLString;

	private CompositeWebPayLoad cPayLoad;
	private ArrayList<WebRequest> requestsPickedFromStorage = new ArrayList<WebRequest>();
	private boolean result;
	
	public boolean getResult() {
		return result;
	}


	public void setResult(boolean result) {
		this.result = result;
	}


	public RequestContainer(String urlString ,long packetSize) {
		cPayLoad = new CompositeWebPayLoad();
		this.URLString = urlString;
		this.packetSize = packetSize;
		extraRequests = new ArrayList<WebRequest>();
	}
	
	private long packetSize;

	
	/**
	 * Returns the live list, so additions by callers go into the next createPayLoad.
	 */
	public ArrayList<WebRequest> getRequestQueue() {
		return requestsPickedFromStorage; 
	}
	


	/**
	 * Exposes the composite itself; until createPayLoad runs, it is the empty one made in the
	 * constructor.
	 */
	public CompositeWebPayLoad getPayload() {
		return cPayLoad;
	}

	
	public void createPayLoad() throws IOException {
		// A fresh composite on each call, so rebuilding never repeats payloads from an earlier
		// build.
		cPayLoad = new CompositeWebPayLoad();
		
		for(int i=0;i< requestsPickedFromStorage.size();i++ ){
		    WebPayLoad pl = requestsPickedFromStorage.get(i).getPayLoad();
			cPayLoad.addWebPayLoad(pl);
		}
		for(int i=0;i<extraRequests.size();i++){
			WebPayLoad pl = extraRequests.get(i).getPayLoad();
			cPayLoad.addWebPayLoad(pl);
		}
	}

	public byte[] getPayLoadBytes() throws IOException, MISPlatformException {
		return cPayLoad.getPayLoadBytes();
	} 
	
	
	public boolean areNoRequestsPresent(){
		if (requestsPickedFromStorage.size()==0 && extraRequests.size()==0)
			return true;
		return false;
	}
	
	public ArrayList<WebRequest> getExtraRequests() {
		return extraRequests;
	}
	
	private ArrayList<WebRequest> extraRequests;

	public void processResponse(CompositeWebResponse cResponse) throws MISPlatformException {
		ArrayList<WebResponse> rList = cResponse.getResponseList();
		// Example: 3 stored requests and 2 extras need exactly 5 responses; any other count throws
		// before any request is given a response.
		if(requestsPickedFromStorage.size()+extraRequests.size()!=rList.size()){
			throw new MISPlatformException();
		}
		// k runs across both loops, so with 3 stored requests the first extra request takes
		// response index 3.
		int k=0;
		for(int i=0;i< requestsPickedFromStorage.size();i++ ){
			WebRequest req = requestsPickedFromStorage.get(i);
			WebResponse res = rList.get(k++);
			req.setResponse(res);
		}
		for(int i=0;i<extraRequests.size();i++){
			WebRequest req = extraRequests.get(i);
			WebResponse res = rList.get(k++);
			req.setResponse(res);
		}
	}


	public void setRequestQueue(ArrayList<WebRequest> requestsPickedFromStorage) {
		
		this.requestsPickedFromStorage = requestsPickedFromStorage;
	}


	public void setExtraRequests(ArrayList<WebRequest> extraRequests) {
		// Replaces the list by reference; passing null makes the later size checks throw.
		this.extraRequests = extraRequests;
	}
	
	public long getPacketSize() {
		return packetSize;
	}


	public String getURLString() {
		return URLString;
	}
	
	/**
	 * Gson TypeToken capture of HashMap<String, String>, so Gson keeps the generic key and value
	 * types when deserializing.
	 */
	static final public java.lang.reflect.Type collectionType = new TypeToken<HashMap<String, String>>(){}.getType();
	
}
