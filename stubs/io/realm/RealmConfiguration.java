// Stand-in for Realm's RealmConfiguration: the file name and schema version of one Realm.
package io.realm;

/**
 * Names the Realm file and its schema version.
 */
public final class RealmConfiguration {

    private final String name;
    private final long schema_version;

    private RealmConfiguration(String name, long schema_version) {
        this.name = name;
        this.schema_version = schema_version;
    }

    String getName() {
        return name;
    }

    long getSchemaVersion() {
        return schema_version;
    }

    public static final class Builder {
        private String name = "default.realm";
        private long schema_version;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Negative versions are kept here; Realm rejects them with IllegalArgumentException.
         */
        public Builder schemaVersion(long schema_version) {
            this.schema_version = schema_version;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, schema_version);
        }
    }
}
