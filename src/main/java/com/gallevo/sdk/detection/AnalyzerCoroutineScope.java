/*
 * Exposes a coroutine scope whose single context joins the job, dispatcher and exception handler
 * taken from a GallevoHandlerDispatcher.
 */
package com.gallevo.sdk.detection;

public final class AnalyzerCoroutineScope
implements kotlinx.coroutines.CoroutineScope {
    private final kotlin.coroutines.CoroutineContext scopeContext;

    AnalyzerCoroutineScope(GallevoHandlerDispatcher gallevoHandlerDispatcher) {
        // The context is built once here, and every getCoroutineContext call returns it unchanged.
        this.scopeContext = GallevoHandlerDispatcher.getJob(gallevoHandlerDispatcher).plus(GallevoHandlerDispatcher.getDispatcher(gallevoHandlerDispatcher)).plus(GallevoHandlerDispatcher.getExceptionHandler(gallevoHandlerDispatcher));
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return this.scopeContext;
    }
}
