/*
 * Builds the request container for a server call: createCarrierRequest reads the maximum payload
 * size and the server URL from shared preferences into a new DataContainer, and
 * getRequestContainer attaches the payload list to it.
 */
package com.rallevik.driver.lite.utils.web;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ADataPacket;
import com.rallevik.driver.lite.models.DataContainer;

import java.util.ArrayList;

public class CompositeDataCreator {

    private SharedPrefsManager appPropManager;

    public CompositeDataCreator(SharedPrefsManager pAppPropManager){
        appPropManager=pAppPropManager;
    }
    private DataContainer createCarrierRequest(int appType){
        long maxPayLoadSize = appPropManager.getLong(SharedPrefsManager.Key.MAX_PAYLOAD_SIZE);
        // The stored size is scaled by 1024, so a stored 64 becomes 65536 when it is passed to the
        // container.
        maxPayLoadSize*=1024L;
        String uri= appPropManager.getString(SharedPrefsManager.Key.SERVER_URL);
        DataContainer dataContainer=new DataContainer(appType,uri,maxPayLoadSize);
        return dataContainer;

    }

    public DataContainer getRequestContainer(ArrayList<ADataPacket> pPayloads,int pAppType){
        DataContainer dataContainer= createCarrierRequest(pAppType);
        // A null payload list is replaced with an empty one, so the container is never given null.
        if (pPayloads==null){
            pPayloads= new ArrayList<>();
        }
        dataContainer.setExtraPayLoads(pPayloads);
        return dataContainer;
    }
}
