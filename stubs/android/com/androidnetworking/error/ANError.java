// Stand-in for Fast Android Networking's error (com.androidnetworking.error.ANError). errorDetail names the
// kind of failure: connectionError, responseFromServerError (with the status and body) or parseError.
package com.androidnetworking.error;

public class ANError extends Exception {
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";

    private final String errorDetail;
    private final int errorCode;
    private final String errorBody;

    public ANError(String errorDetail, int errorCode, String errorBody, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return "ANError{errorDetail=" + errorDetail + ", errorCode=" + errorCode + ", errorBody=" + errorBody
                + ", cause=" + getCause() + '}';
    }
}
