/*
 * Reports an outcome as a boolean result and a message, with an optional list of objects. The
 * no-argument constructor leaves result false and both other fields null.
 */
package com.telvaria.goldspot.android.model;

import java.util.List;

public class ResultMessage {
    private boolean result;
    private String message;
    /**
     * The elements are untyped Objects, so readers must cast each one and may find the list null.
     */
    private List<Object> objectList;

    public ResultMessage() {
    }

    public ResultMessage(boolean result, String message) {
        this.result = result;
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Object> getObjectList() {
        return objectList;
    }

    public void setObjectList(List<Object> objectList) {
        this.objectList = objectList;
    }
}
