/*
 * Holds one entry of the payment-number list, a telephone and a name, with getters that return
 * "NaN" in place of a missing value.
 */
package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

public final class PaymentNumber {
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("name")
    private String name;

    private PaymentNumber(String telephone, String name) {
        this.telephone = telephone;
        this.name = name;
    }

    /**
     * For example, an entry with a name but no telephone returns "NaN" here and the real name
     * below.
     */
    public String getTelephone() {
        return telephone != null ? telephone : "NaN";
    }

    public String getName() {
        return name != null ? name : "NaN";
    }

    @Override
    public String toString() {
        return "PaymentNumber{" +
                "telephone='" + telephone + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
