/*
 * Realm object pairing a key string with a value string, also marked Serializable. Its only
 * accessors are the realmGet$/realmSet$ interface methods, which read and write the two private
 * fields directly.
 */
package com.ralvotor.whitelabel.model;

import io.realm.RealmObject;
import io.realm.SerializableKeyValueItemRealmProxyInterface;

import java.io.Serializable;

public class SerializableKeyValueItem extends RealmObject implements SerializableKeyValueItemRealmProxyInterface, Serializable{

    private String key;
    private String value;

    public SerializableKeyValueItem() {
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
