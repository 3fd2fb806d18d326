/*
 * Envelope for a device event: an ID, an EventType tag and the event body kept as a raw String.
 * The body is never parsed here.
 */
package com.rallevik.cds.comm.dto;

public class DeviceEventDTO {

    /**
     * Seven kinds. Some share names with DTOs in this package, but nothing here links an enum
     * value to a class.
     */
    public enum EventType {
        ADHOC_SIGNIN_SIGNOFF_EVENT,
        SHUTTLE_ROUTE_ADHOC_SIGNIN_SIGNOFF_EVENT,
        NO_SHOW,
        TRIP_SUMMARY,
        CAB_ARRIVED,
        COMMAND_STATUS,
        ACCEPT_REJECT
    }

    private String eventId;
    private EventType eventType;
    private String eventData;

    public String getEventData() {
      return eventData;
    }
    public String getEventId() {
      return eventId;
    }
    public EventType getEventType() {
      return eventType;
    }
    public void setEventData(String eventData) {
      this.eventData = eventData;
    }
    public void setEventId(String eventId) {
      this.eventId = eventId;
    }
    public void setEventType(EventType eventType) {
      this.eventType = eventType;
    }
}
