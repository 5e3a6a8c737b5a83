// Stand-in for Realm Java (io.realm:realm-android-library, not served by Maven Central): io.realm.RealmModel.
package io.realm;

public interface RealmModel {
}
