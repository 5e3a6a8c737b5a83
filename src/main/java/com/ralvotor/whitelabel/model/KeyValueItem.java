package com.ralvotor.whitelabel.model;

import io.realm.RealmObject;
import io.realm.m;

/**
 * Realm-persisted pair of a key and a value; the one-letter overrides are the accessor names
 * required by the implemented Realm interface.
 */
public class KeyValueItem extends RealmObject implements m {

    private String key;
    private String value;

    public KeyValueItem() {
    }


    @Override
    public String a() {
        return key;
    }

    @Override
    public void a(String key) {
        this.key = key;
    }

    @Override
    public String b() {
        return value;
    }

    @Override
    public void b(String value) {
        this.value = value;
    }

}
