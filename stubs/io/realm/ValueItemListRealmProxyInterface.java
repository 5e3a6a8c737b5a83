// Stand-in for Realm Java's generated io.realm.ValueItemListRealmProxyInterface (annotation processor output; Realm is not served by Maven Central).
package io.realm;

public interface ValueItemListRealmProxyInterface {
    RealmList<com.ralvotor.whitelabel.model.ValueItem> realmGet$items();

    void realmSet$items(RealmList realmList);
}
