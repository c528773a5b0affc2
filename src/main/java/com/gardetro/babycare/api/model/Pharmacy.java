/*
 * Describes one pharmacy from the list reply, a name, a location and two phone numbers, which Gson
 * reads from the JSON keys nom, localisation, telephone1 and telephone2.
 */
package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

public final class Pharmacy {
    @SerializedName("nom")
    private String nom;
    @SerializedName("localisation")
    private String localisation;
    @SerializedName("telephone1")
    private String telephone1;
    @SerializedName("telephone2")
    private String telephone2;

    private Pharmacy(String nom, String localisation, String telephone1, String telephone2) {
        this.nom = nom;
        this.localisation = localisation;
        this.telephone1 = telephone1;
        this.telephone2 = telephone2;
    }

    /**
     * Returns nom exactly as parsed, so it can be null and the caller has to handle that case.
     */
    public String getNom() {
        return nom;
    }

    public String getLocalisation() {
        return localisation != null ? localisation : "NaN";
    }

    /**
     * Each phone is defaulted on its own, so an entry with only telephone1 gives a real first
     * number and "NaN" for the second.
     */
    public String getTelephone1() {
        return telephone1 != null ? telephone1 : "NaN";
    }

    public String getTelephone2() {
        return telephone2 != null ? telephone2 : "NaN";
    }

    @Override
    public String toString() {
        return "Pharmacy{" +
                "nom='" + nom + '\'' +
                ", localisation='" + localisation + '\'' +
                ", telephone1='" + telephone1 + '\'' +
                ", telephone2='" + telephone2 + '\'' +
                '}';
    }
}
