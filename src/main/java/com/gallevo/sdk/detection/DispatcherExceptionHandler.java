/*
 * Coroutine context element that handles uncaught coroutine exceptions by logging their message
 * through the owning GallevoHandlerDispatcher. The exception is not rethrown.
 */
package com.gallevo.sdk.detection;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class DispatcherExceptionHandler
        extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {

    final GallevoHandlerDispatcher service;

    public DispatcherExceptionHandler(CoroutineContext.Key<?> key, GallevoHandlerDispatcher service) {
        super(key);
        this.service = service;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Only the message is logged, so an exception with a null message logs the word "null".
        service.log("exceptionHandler",MessageBuilder.newStringBuilder("Error in GallevoHandlerDispatcher: ").append(exception.getMessage()).toString());
    }
}
