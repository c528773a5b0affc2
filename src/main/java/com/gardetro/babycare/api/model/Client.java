/*
 * Holds the Gson-parsed reply to the activation-code request: a success flag and a nested user
 * whose only field is an id string.
 */
package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

public final class Client {
    @SerializedName("success")
    private boolean success;

    @SerializedName("user")
    private User user;

    public Client(boolean success, User user) {
        this.success = success;
        this.user = user;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the user's id string, or "0" when the JSON had no id; the nested user object itself
     * must have been present in the reply.
     */
    public String getUser() {
        String id = user.getId();
        return id == null ? "0" : id;
    }

    @Override
    public String toString() {
        return "Client{" +
                "success=" + success +
                ", user=" + user +
                '}';
    }

    private final class User {
        @SerializedName("id")
        private String id;

        @Override
        public String toString() {
            return "User{" +
                    "id='" + id + '\'' +
                    '}';
        }

        private User(String id) {
            this.id = id;
        }

        public String getId() {
            return id != null ? this.id : "0";
        }
    }
}
