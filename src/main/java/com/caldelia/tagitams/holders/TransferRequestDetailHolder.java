/*
 * Wraps a status flag, a message and a list of RequestDetailHolder entries. Status is a Boolean
 * object and stays null until set. The list starts as an empty ArrayList, so getRequestDetails
 * returns an empty list rather than null until setRequestDetails replaces it, possibly with null.
 */
package com.caldelia.tagitams.holders;

import java.util.ArrayList;
import java.util.List;

public class TransferRequestDetailHolder {
    private Boolean Status;
    private String Message;
    private List<RequestDetailHolder> RequestDetails = new ArrayList<>();

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<RequestDetailHolder> getRequestDetails() {
        return RequestDetails;
    }

    public void setRequestDetails(List<RequestDetailHolder> requestDetails) {
        RequestDetails = requestDetails;
    }
}
