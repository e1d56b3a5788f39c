/*
 * Plain holder of one Glide Request with no synchronization; getRequest returns whatever was set
 * last, or null before any set.
 */
package com.mivorio.dev518376.app501044;

import com.bumptech.glide.request.Request;

/**
 * Keeps the Glide request of a target that holds none itself, such as ClearingTarget.
 */
public class RequestHolder {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
