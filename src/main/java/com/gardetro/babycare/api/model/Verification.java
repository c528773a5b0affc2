/*
 * Gson-parsed reply that carries only a public success flag, shared by the endpoints whose result
 * is just pass or fail.
 */
package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

public final class Verification {
    @SerializedName("success")
    public boolean success;

    @Override
    public String toString() {
        return "Verification{" +
                "success=" + success +
                '}';
    }
}
