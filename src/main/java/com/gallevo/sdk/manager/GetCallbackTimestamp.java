/*
 * Key function that pulls an EventRecord's timestamp, used as the primary sort key when pending
 * callbacks are replayed oldest first.
 */
package com.gallevo.sdk.manager;

import com.gallevo.sdk.data.EventRecord;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class GetCallbackTimestamp extends Lambda implements Function1 {
    public static final GetCallbackTimestamp INSTANCE = new GetCallbackTimestamp();

    @Override
    public Object invoke(Object obj) {
        EventRecord eventRecord = (EventRecord) obj;
        return eventRecord.getTimestamp();
    }

    GetCallbackTimestamp() {
        super(1);
    }
}
