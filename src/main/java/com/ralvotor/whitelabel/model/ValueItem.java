package com.ralvotor.whitelabel.model;

import io.realm.RealmObject;
import io.realm.ad;

import java.io.Serializable;

/**
 * Single persisted string value; Serializable so it can be carried inside a serialized AppConfig.
 */
public class ValueItem extends RealmObject implements ad, Serializable {

    private String value;

    public ValueItem() {
    }

    @Override
    public String a() {
        return value;
    }

    @Override
    public void a(String value) {
        this.value = value;
    }


}
