package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for EasyHttp's DeleteRequest.
 */
public final class DeleteRequest extends BodyRequest<DeleteRequest> {

    public DeleteRequest(LifecycleOwner owner) {
        super(owner, "DELETE");
    }
}
