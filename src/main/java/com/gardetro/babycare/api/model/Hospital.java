/*
 * Models one hospital entry of the list reply: a name plus two nested objects, type and status,
 * each carrying a name. The getters return plain strings and use "NaN" when a name is missing.
 */
package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

public final class Hospital {
    @SerializedName("name")
    private String name;
    /**
     * Type and status arrive as nested objects with a name field, so reading them takes one extra
     * step through getName.
     */
    @SerializedName("hospitaltype")
    private HospitalType hospitaltype;
    @SerializedName("hospitalstatus")
    private HospitalStatus hospitalstatus;

    private Hospital(String name, HospitalType hospitaltype, HospitalStatus hospitalstatus) {
        this.name = name;
        this.hospitaltype = hospitaltype;
        this.hospitalstatus = hospitalstatus;
    }

    public String getName() {
        return name != null ? name : "NaN";
    }

    /**
     * The hospitaltype object must be present; only a missing name inside it turns into "NaN".
     */
    public String getHospital_type() {
        String type = hospitaltype.getName();
        return type == null ? "NaN" : type;
    }

    /**
     * Same rule as the type getter: a present status object with a null name gives "NaN".
     */
    public String getHospital_status() {
        String status = hospitalstatus.getName();
        return status == null ? "NaN" : status;
    }

    @Override
    public String toString() {
        return "Hospital{" +
                "name='" + name + '\'' +
                ", hospitaltype=" + hospitaltype +
                ", hospitalstatus=" + hospitalstatus +
                '}';
    }

    /**
     * Both inner classes hold just a name and are private, so outside code sees only the strings
     * the getters return.
     */
    private final class HospitalType {
        @SerializedName("name")
        private String name;

        private HospitalType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "HospitalType{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }

    private final class HospitalStatus {
        @SerializedName("name")
        private String name;

        private HospitalStatus(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "HospitalStatus{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }
}
