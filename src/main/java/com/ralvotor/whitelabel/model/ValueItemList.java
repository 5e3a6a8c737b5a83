/*
 * Realm object holding one list of ValueItem through raw-typed realmGet$/realmSet$ methods; the
 * field has no initializer, so it is null until realmSet$items assigns one.
 */
package com.ralvotor.whitelabel.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ValueItemListRealmProxyInterface;

public class ValueItemList extends RealmObject implements ValueItemListRealmProxyInterface {

    private RealmList<ValueItem> items;

    public ValueItemList() {
    }


    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public void realmSet$items(RealmList realmList) {
        this.items = realmList;
    }

}
