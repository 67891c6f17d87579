package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for EasyHttp's PutRequest.
 */
public final class PutRequest extends BodyRequest<PutRequest> {

    public PutRequest(LifecycleOwner owner) {
        super(owner, "PUT");
    }
}
