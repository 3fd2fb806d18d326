/*
 * Key function that gives an EventRecord type's value, used to order pending callbacks that share
 * the same timestamp during replay.
 */
package com.gallevo.sdk.manager;

import com.gallevo.sdk.data.EventRecord;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class GetCallbackType extends Lambda implements Function1 {
    public static final GetCallbackType INSTANCE = new GetCallbackType();

    @Override
    public Object invoke(Object obj) {
        EventRecord eventRecord = (EventRecord) obj;
        return eventRecord.getType().getValue();
    }

    GetCallbackType() {
        super(1);
    }
}
