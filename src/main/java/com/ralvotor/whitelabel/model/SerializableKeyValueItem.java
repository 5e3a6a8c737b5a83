package com.ralvotor.whitelabel.model;

import io.realm.RealmObject;
import io.realm.o;

import java.io.Serializable;

/**
 * Same key/value shape as KeyValueItem, but also Serializable so it can be passed where Java
 * serialization is needed.
 */
public class SerializableKeyValueItem extends RealmObject implements o, Serializable{

    private String key;
    private String value;

    public SerializableKeyValueItem() {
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
