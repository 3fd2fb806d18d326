/*
 * Holds one queued unit of outgoing data: an app type, a success code and a string argument map,
 * plus an optional web payload and response. Each packet is tagged with a data-type name and a
 * random UUID. It moves between Android components as a Parcelable and can also be stored through
 * Java serialization. The sequence number is 0 until setSequenceId is called, and getFileName uses
 * whatever value it holds at that moment.
 */
package com.rallevik.driver.lite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmevan.data.communication.WebPayLoad;
import com.pelmevan.data.communication.WebResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

public class ADataPacket implements Parcelable, Serializable
{
    /**
     * Gson type token for HashMap<String, String>. The anonymous subclass captures the full
     * generic type, which a plain class literal cannot express because of erasure.
     */
    public static final Type collectionType = new com.google.gson.reflect.TypeToken<HashMap<String, String>>()
    {
    }.getType();

    private static final long serialVersionUID = 1L;

    /**
     * Packet categories. The constructors store the chosen constant as its name string in
     * dataType, so MILESTONE becomes "MILESTONE".
     */
    public enum DATA_TYPES
    {
        EVENTS, HEALTH, MILESTONE
    };

    private int appType;
    private int successNotificationCode;
    private HashMap<String, String> argumentMap;
    private long sequenceId;
    private String uuid;
    private WebPayLoad payLoad;
    private WebResponse response;
    private String dataType;

    public int getAppType()
    {
        return appType;
    }

    public HashMap<String, String> getArgumentMap()
    {
        return argumentMap;
    }

    public String getDataType()
    {
        return dataType;
    }

    public String getFileName()
    {
        // Joins the fields with '+'. For example, sequence 5, app type 2 and data type EVENTS give
        // "5+2+<uuid>+EVENTS". The UUID keeps names distinct for packets that share a sequence and
        // type.
        return sequenceId + "+" + appType + "+" + uuid + "+" + dataType;
    }

    public WebPayLoad getPayLoad()
    {
        return payLoad;
    }

    public int getPayLoadLength()
    {
        // A missing payload counts as length 0 instead of being dereferenced.
        return (payLoad != null ? payLoad.getDataLength() : 0);
    }

    public WebResponse getResponse()
    {
        return response;
    }

    public long getSequenceId()
    {
        return sequenceId;
    }

    public String getUuid()
    {
        return uuid;
    }

    public int onSuccessCode()
    {
        return successNotificationCode;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public void setPayLoad(WebPayLoad payLoad)
    {
        this.payLoad = payLoad;
    }

    public void setResponse(WebResponse response)
    {
        this.response = response;
    }

    public void setSequenceId(long sequenceId)
    {
        this.sequenceId = sequenceId;
    }

    public ADataPacket(int appType, int successCode, HashMap<String, String> payload)
    {
        this.appType = appType;
        successNotificationCode = successCode;
        argumentMap = payload;
        // Each constructed packet gets a fresh random UUID; only the Parcel constructor restores
        // an existing one.
        uuid = UUID.randomUUID().toString();
        dataType = String.valueOf(DATA_TYPES.EVENTS);
    }

    public ADataPacket(int appType, int successCode, HashMap<String, String> payload, DATA_TYPES packetType)
    {
        this.appType = appType;
        successNotificationCode = successCode;
        argumentMap = payload;
        uuid = UUID.randomUUID().toString();
        // String.valueOf on a null packetType yields the text "null" instead of throwing.
        dataType = String.valueOf(packetType);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misaligns every later field.
     */
    public ADataPacket(Parcel source)
    {
        appType = source.readInt();
        successNotificationCode = source.readInt();
        argumentMap = (HashMap<String, String>) source.readSerializable();
        sequenceId = source.readLong();
        uuid = source.readString();
        payLoad = (WebPayLoad) source.readSerializable();
        response = (WebResponse) source.readSerializable();
        dataType = source.readString();
    }

    public static final Parcelable.Creator<ADataPacket> CREATOR = new Parcelable.Creator<ADataPacket>()
    {
        @Override
        public ADataPacket createFromParcel(Parcel source)
        {
            return new ADataPacket(source);
        }

        @Override
        public ADataPacket[] newArray(int size)
        {
            return new ADataPacket[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(appType);
        dest.writeInt(successNotificationCode);
        dest.writeSerializable(argumentMap);
        dest.writeLong(sequenceId);
        dest.writeString(uuid);
        dest.writeSerializable(payLoad);
        dest.writeSerializable(response);
        dest.writeString(dataType);
    }
}
