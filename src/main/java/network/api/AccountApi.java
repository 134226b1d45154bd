package network.api;

import call.PendingCall;

import http.PostRequest;
import http.RequestPayload;

public interface AccountApi {
    /**
     * Posts the string payload to the delete-account endpoint; the result is a String.
     */
    @PostRequest("api/delete-account")
    PendingCall<String> deleteAccount(@RequestPayload String str);
}
