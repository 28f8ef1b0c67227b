/*
 * Holds the outcome of a request: a message, a Gson JsonObject result, a response code and a
 * success flag, each set through setters. successful starts false, responseCode starts at 0, and
 * message and result start null until set.
 */
package com.belteza.networks.models;

import com.google.gson.JsonObject;

public class Response {

    private String message;
    private JsonObject result;
    private int responseCode;
    private boolean successful = false;

    public Response() {
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public JsonObject getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResult(JsonObject result) {
        this.result = result;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
