package com.moengage.core.model;

import com.moe.pushlibrary.models.Event;

import java.util.List;

/**
 * Contains basic information used for sending Events with batches
 */
public class EventBatch {

    // The instance for which this event has been tracked
    private SdkInstance instance;

    // List of event associated within this batch
    private List<Event> events;

    /**
     * Passed through unchanged; it is the only field without a comment.
     */
    private BatchSettings settings;

    /**
     * The list is stored by reference, so later changes to it show through getEvents().
     */
    public EventBatch(List<Event> events, SdkInstance instance, BatchSettings settings) {
        this.events = events;
        this.instance = instance;
        this.settings = settings;
    }

    public SdkInstance getInstance() {
        return instance;
    }

    public List<Event> getEvents() {
        return events;
    }

    public BatchSettings getSettings() {
        return settings;
    }

}
