package com.ralvotor.whitelabel.model;

import io.realm.RealmObject;

/**
 * Element of AppConfig's raw list.
 */
public class RawListItem extends RealmObject {

    public RawListItem() {
    }
}
