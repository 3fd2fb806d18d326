/*
 * Carries one command bound for a device: its id, the CommandType, a data string, the target
 * device IMEI and buid, and which AppType it is for. It is a plain mutable bean, and every field
 * starts null until set.
 */
package com.rallevik.cds.comm.models;

public class DeviceCommand {
    private String comamndId;
    private CommandType commandType;
    /**
     * Held as an opaque string whose format is left to whoever sets it; nothing here parses it.
     */
    private String commandData;
    private String buid;
    private String deviceImei;
    private AppType appType;

    public AppType getAppType() {
        return appType;
    }

    public String getBuid() {
        return buid;
    }

    public String getComamndId() {
        return comamndId;
    }

    public String getCommandData() {
        return commandData;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setAppType(AppType appType) {
        this.appType = appType;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setComamndId(String comamndId) {
        this.comamndId = comamndId;
    }

    public void setCommandData(String commandData) {
        this.commandData = commandData;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }
}
