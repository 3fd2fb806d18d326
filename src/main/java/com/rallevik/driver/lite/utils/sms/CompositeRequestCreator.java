/*
 * Builds the RequestContainer that carries critical requests to the server, addressed by device
 * IMEI and buid and capped by a per-buid payload limit. getRequestContainer must be the entry
 * point, because it sets the per-buid preferences that createCarrierRequest reads.
 */
package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.RequestContainer;
import com.rallevik.driver.lite.models.WebRequest;
import com.rallevik.driver.lite.modules.MyApplication;

import java.util.ArrayList;

import javax.inject.Inject;

public class CompositeRequestCreator {

    @Inject
    ApplicationStateManager appStateManager;

    /**
     * Not injected; it stays null until getRequestContainer sets it, and each call replaces it for
     * the new buid.
     */
    SharedPrefsManager appPropManager;

    /**
     * Constructor to create an object of the CompositeRequestCreator class
     */
    public CompositeRequestCreator() {
        MyApplication.getComponent().inject(this);
    }

    private RequestContainer createCarrierRequest(String buid) {
        // With IMEI 123 and buid b1, the URL ends in etsapis/{123}/commands?buid=b1&appType=2.
        String urlEnd = appStateManager.getImei() + "}/commands" + "?buid=" + buid + "&appType=2";
        // The system property "fleet.server.url" replaces the base address (as in ServiceFactory).
        String url = System.getProperty("fleet.server.url", "https://api.fleet.example/cdc/") + "etsapis/{" + urlEnd;
        // The stored limit is in kilobytes: 64 gives 65536 bytes.
        long maxPayloadSize = appPropManager.getLong(SharedPrefsManager.Key.MAX_PAYLOAD_SIZE) * 1024;
        return new RequestContainer(url, maxPayloadSize);
    }

    public RequestContainer getRequestContainer(ArrayList<WebRequest> webRequests, String buid) {

        appPropManager = new SharedPrefsManager(buid);
        RequestContainer carri = createCarrierRequest(buid);
        // A null list becomes an empty one, so the container never holds null extra requests.
        carri.setExtraRequests(webRequests != null ? webRequests : new ArrayList<WebRequest>());
        return carri;
    }

}
