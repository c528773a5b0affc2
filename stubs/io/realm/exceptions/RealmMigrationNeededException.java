// Stand-in for Realm's RealmMigrationNeededException: a Realm file holds another schema version.
package io.realm.exceptions;

/**
 * Thrown when a Realm file was written under another schema version.
 */
public final class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        // The path goes into the message; Realm keeps it apart, returned by getPath().
        super(path + ": " + message);
    }
}
