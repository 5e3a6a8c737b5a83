// Stand-in for Realm Java (io.realm:realm-android-library, not served by Maven Central): an unmanaged io.realm.RealmList.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {

    public RealmList() {
    }
}
