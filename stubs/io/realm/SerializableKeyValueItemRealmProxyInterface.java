// Stand-in for Realm Java's generated io.realm.SerializableKeyValueItemRealmProxyInterface (annotation processor output; Realm is not served by Maven Central).
package io.realm;

public interface SerializableKeyValueItemRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String value);
    String realmGet$value();
    void realmSet$value(String value);
}
