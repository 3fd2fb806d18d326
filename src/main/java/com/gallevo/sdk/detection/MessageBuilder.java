/*
 * Small helpers for log text, each appending to the caller's StringBuilder and returning its
 * contents. It also has a Thrift helper that writes a boolean value and closes its field.
 */
package com.gallevo.sdk.detection;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class MessageBuilder {

    public static String appendFileName(File file, StringBuilder builder) {
        builder.append(file.getName());
        return builder.toString();
    }

    public static String appendExceptionMessage(Exception exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String concat(String string1, String string2) {
        return string1 + string2;
    }

    public static String appendValue(StringBuilder builder, Object value, String message) {
        builder.append(value);
        builder.append(message);
        return builder.toString();
    }

    public static String appendJsonMessage(JSONException ex, StringBuilder builder) {
        builder.append(ex.getMessage());
        return builder.toString();
    }

    public static StringBuilder newStringBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static void writeBoolean(Boolean value,
                             com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
        // Unboxing a null value throws NullPointerException, so callers check for null first.
        // Because the field end is written here, callers must not write it again.
        protocol.writeBool(value.booleanValue());
        protocol.writeFieldEnd();
    }
}
