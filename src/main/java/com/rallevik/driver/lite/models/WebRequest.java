/*
 * A Serializable queued web request. It gets a random UUID and a creation time at construction,
 * holds a priority, payload, app type, notification code and buid, and a response can be attached
 * later.
 */
package com.rallevik.driver.lite.models;

import com.pelmevan.data.communication.WebPayLoad;
import com.pelmevan.data.communication.WebResponse;

import java.io.Serializable;
import java.util.UUID;

public class WebRequest implements Serializable{

    /**
     * Priority levels from 1 to 3, with 4 for extra requests. The constructor does not check that
     * priority is one of these.
     */
    public static final int LOW_PRIORITY_REQUEST = 1;
    public static final int HIGH_PRIORITY_REQUEST = 2;
    public static final int SUPER_HIGH_PRIORITY_REQUEST = 3;
    public static final int NO_POST_WEB_REQUEST_CALL= -2;

    public static final int EXTRA_REQUEST = 4;

    private static final long serialVersionUID = 1L;
    private String uuid;
    private int mPriority;
    /**
     * Java serialization succeeds only if response and payLoad are null or Serializable
     * themselves.
     */
    private WebResponse response;
    private WebPayLoad payLoad;

    private long creationTime;
    private int appType;
    private int postNotificationCode;
    private String buid;

    public WebRequest(int postNotificationCode, int priority, WebPayLoad payLoad, int appType, String buid) {
        this.postNotificationCode = postNotificationCode;
        this.mPriority = priority;
        this.uuid = UUID.randomUUID().toString();
        this.payLoad = payLoad;
        // The creation time is taken once here and becomes the first part of getFileName.
        this.creationTime = System.currentTimeMillis();
        this.appType = appType;
        this.buid = buid;
    }

    public String getBuid() {
        return buid;
    }

    public String getFileName() {
        // Joins four parts with "+". For example, creationTime 1000, appType 2, uuid "u" and buid
        // "b" give "1000+2+u+b". A null buid shows up as the text "null".
        return creationTime + "+" +  appType + "+" + uuid + "+" + buid;
    }

    public WebPayLoad getPayLoad() {
        return payLoad;
    }

    public int getPayLoadLength() {
        // Delegates to the payload, so this throws NullPointerException if the request was built
        // with a null payLoad.
        return  payLoad.getDataLength();
    }

    public int getPostRequestCode() {
        return postNotificationCode;
    }

    public int getPriority() {
        return mPriority;
    }

    public WebResponse getResponse() {
        return response;
    }
    public String getUUID() {
        return uuid;
    }

    public void setResponse(WebResponse response) {
        this.response = response;
    }

}
