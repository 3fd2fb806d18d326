package com.gallevo.sdk;

/**
 * Encapsulates the result of an operation.
 * <p/>
 * If the result is a failure, then appropriate message and payload is
 * provided, which can help take adequate actions.
 */
public class Result {

    /**
     * Only two states exist, so isSuccess being false always means ERROR.
     */
    private enum ResultStatus {
        SUCCESS, ERROR
    }

    private ResultStatus status;
    private ResultPayload value;
    private String message;

    private Result(ResultStatus status, ResultPayload value, String message) {
        this.status = status;
        this.value = value;
        this.message = message;
    }

    /**
     * Failure carries both a payload and a message; either may be null, since neither is checked
     * here.
     */
    public static Result failure(ResultPayload value, String message) {
        return new Result(ResultStatus.ERROR, value, message);
    }

    /**
     * Success never has a payload or message, so getValue and getMessage both return null.
     */
    public static Result success() {
        return new Result(ResultStatus.SUCCESS, null, null);
    }

    /**
     * Returns a descriptive message of failure.
     * <p/>
     * If result is successful then null is returned.
     *
     * @return Descriptive error message in case of failure. Null is returned if
     * success.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns true if successful.
     * <p/>
     * Result is a success if the returned object has no errors. If result is not a success, it means the operation
     * failed and error cases are implied by ResultPayload.
     *
     * @return true if successful, false if there are any errors.
     */
    public boolean isSuccess() {
        return status == ResultStatus.SUCCESS;
    }

    /**
     * Returns the value of the operation which failed.
     *
     * @return value of the operation
     */
    public ResultPayload getValue() {
        return value;
    }
}
