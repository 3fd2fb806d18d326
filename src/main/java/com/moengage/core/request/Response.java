package com.moengage.core.request;

/**
 * Wraps an HTTP status code and its text. The text is stored as the body only for exactly 200 and
 * as the error message for every other code.
 */
public class Response {

    public int responseCode;
    public String responseBody;
    public String errorMessage;


    public Response(int responseCode, String message) {
        this.responseCode = responseCode;
        // Only 200 counts as success here; for example, 201 or 204 puts the message into
        // errorMessage and leaves responseBody null.
        if (this.responseCode == 200)
            this.responseBody = message;
        else
            this.errorMessage = message;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null, so the output shows which branch of the
        // constructor was taken.
        final StringBuilder sb = new StringBuilder("Response{");
        sb.append("responseCode=").append(responseCode);
        sb.append(", responseBody='").append(responseBody).append('\'');
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
