// Stand-in for Realm Java's generated io.realm.ValueItemRealmProxyInterface (annotation processor output; Realm is not served by Maven Central).
package io.realm;

public interface ValueItemRealmProxyInterface {
    String realmGet$value();
    void realmSet$value(String value);
}
