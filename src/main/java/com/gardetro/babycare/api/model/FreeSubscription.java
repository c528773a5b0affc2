package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to subscrib_free. A missing "success" key leaves the field false.
 */
public final class FreeSubscription {
    @SerializedName("success")
    private boolean success;

    /**
     * This is false both when the server refuses and when it omits the key.
     */
    public boolean isSuccess() {
        return success;
    }
}
