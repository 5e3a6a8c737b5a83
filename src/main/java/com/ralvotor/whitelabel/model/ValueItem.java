/*
 * Serializable Realm object wrapping one string; its realmGet$/realmSet$ pair is the only access
 * to it, and AppConfig holds two lists of these.
 */
package com.ralvotor.whitelabel.model;

import io.realm.RealmObject;
import io.realm.ValueItemRealmProxyInterface;

import java.io.Serializable;

public class ValueItem extends RealmObject implements ValueItemRealmProxyInterface, Serializable {

    private String value;

    public ValueItem() {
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
