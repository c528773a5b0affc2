/*
 * Maps the account-activation reply, parsed by Gson, into a success flag, a subscription end date
 * string and a nested user profile with region, department and town objects. The public getters
 * flatten that nesting so callers read plain strings, returning the text "NaN" for any missing
 * string value. Only leaf values get that default: the user object, and for the location getters
 * the region, department or town object, must have been present in the JSON.
 */
package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

public final class ClientCodeVerification {
    @SerializedName("success")
    private boolean success;
    @SerializedName("user")
    private User user;
    /**
     * Kept as the raw string from the reply; no date parsing happens here, and getEnd_subscription
     * returns it as is, null included.
     */
    @SerializedName("endingday")
    private String endingday;

    public ClientCodeVerification(boolean success, User user, String end_subscription) {
        this.success = success;
        this.user = user;
        this.endingday = end_subscription;
    }

    public String getEnd_subscription() {
        return endingday;
    }

    public boolean isSuccess() {
        return success;
    }


    /**
     * Returned as a primitive int with no fallback, unlike the string getters.
     */
    public int getId() {
        return user.id;
    }

    /**
     * Each string getter reads the inner field directly and returns "NaN" when it is null, e.g. a
     * reply without firstname gives "NaN", not an empty string.
     */
    public String getFirstname() {
        String name = user.firstname;
        return name == null ? "NaN" : name;
    }

    public String getLastname() {
        String name = user.lastname;
        return name == null ? "NaN" : name;
    }

    public String getSexe() {
        String sex = user.sexe;
        return sex == null ? "NaN" : sex;
    }

    /**
     * Goes two levels down, user then region; a region object present with no name yields "NaN",
     * and the department and town getters below follow the same rule.
     */
    public String getRegion() {
        String region = user.region.getName();
        return region == null ? "NaN" : region;
    }

    public String getDepartment() {
        String dep = user.department.getName();
        return dep == null ? "NaN" : dep;
    }

    public String getTown() {
        String town = user.town.getName();
        return town == null ? "NaN" : town;
    }

    /**
     * The birth date is returned as the single string sent, not split into day, month and year.
     */
    public String getBirthDay() {
        String birthdate = user.birthdate;
        return birthdate == null ? "NaN" : birthdate;
    }

    @Override
    public String toString() {
        return "ClientCodeVerification{" +
                "success=" + success +
                ", user=" + user +
                ", endingday='" + endingday + '\'' +
                '}';
    }

    private final class User {
        @SerializedName("id")
        private int id;
        @SerializedName("firstname")
        private String firstname;
        @SerializedName("lastname")
        private String lastname;
        @SerializedName("sexe")
        private String sexe;
        @SerializedName("birthdate")
        private String birthdate;

        /**
         * Each location part is an object holding just a name, mirroring nested JSON objects
         * rather than plain strings.
         */
        @SerializedName("region")
        private Region region;
        @SerializedName("department")
        private Department department;
        @SerializedName("town")
        private Town town;

        private User(int id, String firstname, String lastname, String sexe, String birthdate, Region region, Department department, Town town) {
            this.id = id;
            this.firstname = firstname;
            this.lastname = lastname;
            this.sexe = sexe;
            this.birthdate = birthdate;
            this.region = region;
            this.department = department;
            this.town = town;
        }

        @Override
        public String toString() {
            return "User{" +
                    "id=" + id +
                    ", firstname='" + firstname + '\'' +
                    ", lastname='" + lastname + '\'' +
                    ", sexe='" + sexe + '\'' +
                    ", birthdate='" + birthdate + '\'' +
                    ", region=" + region +
                    ", department=" + department +
                    ", town=" + town +
                    '}';
        }
    }

    /**
     * Region, Department and Town have the same single-name shape and differ only in the key under
     * which the user object holds them.
     */
    private final class Region {
        @SerializedName("name")
        private String name;

        private Region(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Region{" +
                    "name='" + name + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }
    }

    private final class Department {
        @SerializedName("name")
        private String name;

        private Department(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Department{" +
                    "name='" + name + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }
    }

    private final class Town {
        @SerializedName("name")
        private String name;

        private Town(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Town{" +
                    "name='" + name + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }
    }
}
