/*
 * A server command record that can travel between Android components as a Parcelable and be read
 * from JSON as a list through a Gson type token. It carries an id, an int type code, a string
 * payload, an acknowledge flag, a buid and an app type. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them. All fields are mutable through setters.
 */
package com.rallevik.driver.lite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServerCommandL implements Parcelable{

    public int getAppType() {
        return appType;
    }

    public String getBuid() {
        return buid;
    }

    protected int appType;
    private static final long serialVersionUID = 1L;
    protected int id , type;
    protected String commandData;
    protected String buid;

    public boolean isAcknowledge()
    {
        return this.acknowledge;
    }

    public void setAcknowledge(boolean acknowledge)
    {
        this.acknowledge = acknowledge;
    }

    protected boolean acknowledge;
    /**
     * Int type codes in separate numeric ranges (17xx, 18xx, 11xx, 19xx and one 29xx). Nothing in
     * this class checks type against them, so any int can be stored.
     */
    public static final int INSTALLER_COMMAND_SHELL =  1701;
    public static final int INSTALLER_COMMAND_WAIT =  1702;
    public static final int UPDATE_PLATFORM_PROPERTIES =  1801;
    public static final int UPDATE_BUSINESS_PROPERTIES =  1802;
    public static final int ADD_GEOFENCE =  1803;
    public static final int REMOVE_GEOFENCE =  1804;
    public static final int DELETE_DUTY_BACKUP =  1805;
    public static final int GET_CURRENT_LOCATION =  1807;
    public static final int RESET_NETWORK =  1808;
    public static final int REMOTE_WAKEUP =  1809;
    public static final int GET_DEVICE_STATE =  1811;
    public static final int UPDATE_CELL_ID =  1812;
    public static final int EMERGENCY_START_RECEIVED   =  1813;
    public static final int EMERGENCY_DISARM   =  1814;
    public static final int EMERGENCY_OVER_RECEIVED =  1815;
    public static final int RESEND_PHONE_NUMBER =  1816;
    public static final int PLAY_AUDIO_COMMAND =  1817;
    public static final int RESET_APN =  1818;

    public static final int DOWNLOAD = 1101;
    public static final int SHELL = 1102;
    public static final int STOP = 1103;
    public static final int WAIT = 1104;
    public static final int DELETE = 1105;
    public static final int REBOOT = 1106;
    public static final int START_ALERT_MODE = 1107;
    public static final int END_ALERT_MODE = 1108;
    public static final int DISABLE_AEROPLANE_MODE = 1109;
    public static final int RESET_DATA_STATE = 1110;
    public static final int ADD_PLANNED_TRIP = 1901;
    public static final int UPDATE_PLANNED_TRIP = 1902;
    public static final int CANCEL_PLANNED_TRIP = 1903;
    public static final int UPDATE_EMPLOYEE_CACHE = 1904;
    public static final int UPDATE_BUSINESS_RUNTIME_PROPERTIES = 1905;
    public static final int CAB_STATUS_CHANGED = 1906;
    public static final int DOWNLOAD_TRIP = 2907;



    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<ServerCommandL>, which
     * erasure would otherwise drop, so Gson can build a typed list from a JSON array.
     */
    public static Type commandListType = new TypeToken<ArrayList< ServerCommandL >>(){}.getType();

    /**
     * Leaves id, type and appType at 0, commandData and buid null, and acknowledge false.
     */
    public ServerCommandL() {
    }

    public String getCommandData() {
        return commandData;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }


    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setCommandData(String commandData) {
        this.commandData = commandData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, type, commandData, acknowledge, buid, appType. Any field added
        // here must go in at the same position in the Parcel constructor, or every later read
        // picks up the wrong value.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.commandData);
        // Parcel has no boolean write here, so the flag goes out as one byte, 1 for true and 0 for
        // false.
        dest.writeByte(this.acknowledge ? (byte) 1 : (byte) 0);
        dest.writeString(this.buid);
        dest.writeInt(this.appType);
    }

    protected ServerCommandL(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.commandData = in.readString();
        // Any nonzero byte reads back as true, which mirrors the 1/0 encoding above.
        this.acknowledge = in.readByte() != 0;
        this.buid = in.readString();
        this.appType = in.readInt();
    }

    /**
     * Android looks for a public static field named CREATOR to rebuild instances. newArray returns
     * an array whose slots are all null.
     */
    public static final Parcelable.Creator<ServerCommandL> CREATOR = new Parcelable.Creator<ServerCommandL>() {
        @Override
        public ServerCommandL createFromParcel(Parcel source) {
            return new ServerCommandL(source);
        }

        @Override
        public ServerCommandL[] newArray(int size) {
            return new ServerCommandL[size];
        }
    };
}
