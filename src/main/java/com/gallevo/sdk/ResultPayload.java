package com.gallevo.sdk;

/**
 * What a failed {@link Result} carries: the error, or the object the failed operation concerns.
 */
public interface ResultPayload {
}
