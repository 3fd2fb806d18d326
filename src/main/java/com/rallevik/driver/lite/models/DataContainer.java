/*
 * Collects the data packets for one upload to a single URL, builds one composite payload from them
 * and hands each packet its matching reply. Callers fill the stored-packet list and the extra
 * list, call createPayLoad, send the bytes from getPayLoadBytes, then pass the composite reply to
 * processResponse. Both lists are walked in the same order each time, stored packets first and
 * then extras, so payload position N and response position N belong to the same packet. The extra
 * list starts null, so setExtraPayLoads has to run before createPayLoad, isNoDataToSend or
 * processResponse.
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

public class DataContainer implements Serializable{

	private static final long serialVersionUID = -1121966289491865058L;
	
	private int appType;
	
	public int getAppType() {
		return appType;
	}


	public String getURLString() {
		return URLString;
	}

    private String URLString;

	/**
	 * Replaced on each createPayLoad call; until then it holds the empty composite made in the
	 * constructor, which is what getPayLoadBytes would serialize.
	 */
	private CompositeWebPayLoad cPayLoad;
	private ArrayList<ADataPacket> containedPackets = new ArrayList<ADataPacket>();
	private boolean result;
	
	public boolean getResult() {
		return result;
	}


	public void setResult(boolean result) {
		this.result = result;
	}


	public DataContainer(int appType , String urlString ,long packetSize) {
		this.appType=appType;
		cPayLoad = new CompositeWebPayLoad();
		this.URLString = urlString;
		this.packetSize = packetSize;
	}
	
	private long packetSize;

	
	/**
	 * Returns the live list, not a copy, so callers that add to it change what the next
	 * createPayLoad sends.
	 */
	public ArrayList<ADataPacket> getRequestQueue() {
		return containedPackets; 
	}
	


	
	public void createPayLoad() throws IOException {
		// A fresh composite on each call keeps payloads from an earlier build from being sent
		// twice.
		cPayLoad = new CompositeWebPayLoad();
		
		for(int i=0;i< containedPackets.size();i++ ){
		    WebPayLoad pl = containedPackets.get(i).getPayLoad();
			cPayLoad.addWebPayLoad(pl);
		}
		for(int i=0;i<extraPayLoads.size();i++){
			WebPayLoad pl = extraPayLoads.get(i).getPayLoad();
			cPayLoad.addWebPayLoad(pl);
		}
	}
	

	public byte[] getPayLoadBytes() throws IOException, MISPlatformException {
		return cPayLoad.getPayLoadBytes();
	} 
	
	
	public boolean isNoDataToSend(){
		if (containedPackets.size()==0 && extraPayLoads.size()==0)
			return true;
		return false;
	}
	
	private ArrayList<ADataPacket> extraPayLoads;

	private boolean isDataProper;

	public void processResponse(CompositeWebResponse cResponse) throws MISPlatformException {
		ArrayList<WebResponse> rList = cResponse.getResponseList();
		// The reply must hold exactly one response per packet; with 2 stored packets and 1 extra,
		// any list size other than 3 is rejected before any packet is touched.
		if(containedPackets.size()+extraPayLoads.size()!=rList.size()){
			throw new MISPlatformException();
		}
		// k runs across both loops, so with 2 stored packets the first extra packet gets response
		// index 2.
		int k=0;
		for(int i=0;i< containedPackets.size();i++ ){
			ADataPacket req = containedPackets.get(i);
			WebResponse res = rList.get(k++);
			req.setResponse(res);
		}
		for(int i=0;i < extraPayLoads.size();i++){
			ADataPacket req = extraPayLoads.get(i);
			WebResponse res = rList.get(k++);
			req.setResponse(res);
		}
	}

	public void setRequestQueue(ArrayList<ADataPacket> requestsPickedFromStorage) {
		
		// Stores the caller's list by reference and drops the one made at construction.
		containedPackets = requestsPickedFromStorage;
	}
	
	public ArrayList<ADataPacket> getExtraPayLoads() {
		return extraPayLoads;
	}
	
	public void setExtraPayLoads(ArrayList<ADataPacket> extraPayLoads) {
		this.extraPayLoads = extraPayLoads;
	}
	
	public long getPacketSize() {
		return packetSize;
	}
	
	public boolean isDataProper(){
		return isDataProper;	
	}
	
	public void setDataProper(boolean data){
		this.isDataProper = data;
	}
		
	/**
	 * Gson TypeToken capture of the generic HashMap<String, String> type, so Gson can restore the
	 * map's key and value types on deserialization.
	 */
	static final public java.lang.reflect.Type collectionType = new TypeToken<HashMap<String, String>>(){}.getType();
	
}
