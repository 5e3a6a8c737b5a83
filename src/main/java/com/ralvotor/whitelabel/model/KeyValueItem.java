package com.ralvotor.whitelabel.model;

import io.realm.RealmObject;
import io.realm.KeyValueItemRealmProxyInterface;

/**
 * Realm-persisted pair of a key and a value; the realmGet$/realmSet$ overrides are the accessor names
 * required by the implemented Realm interface.
 */
public class KeyValueItem extends RealmObject implements KeyValueItemRealmProxyInterface {

    private String key;
    private String value;

    public KeyValueItem() {
    }


    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

}
