// Stand-in for Realm Java (io.realm:realm-android-library, not served by Maven Central): io.realm.RealmObject.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
