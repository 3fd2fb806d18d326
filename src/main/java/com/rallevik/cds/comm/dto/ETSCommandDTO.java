/*
 * Command sent to a set of devices: an AppType, a buid, a command ID, a CommandType, a String
 * payload and a list of target IMEIs. Only setters fill it, so any field left unset is null.
 */
package com.rallevik.cds.comm.dto;

import com.rallevik.cds.comm.models.AppType;
import com.rallevik.cds.comm.models.CommandType;

import java.util.List;

public class ETSCommandDTO {
  private AppType appType;
  private String buid;
  /**
   * The payload is kept as an unparsed String next to commandType, and nothing here checks that
   * the two agree.
   */
  private String commandData;
  private String commandId;
  private CommandType commandType;
  /**
   * The IMEI list is stored and returned without copying, so a later change by the caller changes
   * this command.
   */
  private List<String> deviceImeis;
  public AppType getAppType() {
    return appType;
  }
  public String getBuid() {
    return buid;
  }
  public String getCommandData() {
    return commandData;
  }
  public String getCommandId() {
    return commandId;
  }

  public CommandType getCommandType() {
    return commandType;
  }
  public List<String> getDeviceImeis() {
    return deviceImeis;
  }
  public void setAppType(AppType appType) {
    this.appType = appType;
  }
  public void setBuid(String buid) {
    this.buid = buid;
  }
  public void setCommandData(String commandData) {
    this.commandData = commandData;
  }
  public void setCommandId(String commandId) {
    this.commandId = commandId;
  }
  public void setCommandType(CommandType commandType) {
    this.commandType = commandType;
  }
  public void setDeviceImeis(List<String> deviceImeis) {
    this.deviceImeis = deviceImeis;
  }
}
