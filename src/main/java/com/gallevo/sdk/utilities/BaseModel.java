package com.gallevo.sdk.utilities;

/**
 * Base of the SDK's stored records.
 */
public abstract class BaseModel {
}
