/*
 * Declares getter/setter pairs for a child's name, gender and birthday, each a String.
 */
package io.realm;

public interface ChildRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public String realmGet$birthday();
    public void realmSet$birthday(String value);
}
