// Stand-in for Firebase Realtime Database (DatabaseReference, not served by Maven Central).
package com.google.firebase.database;

public class DatabaseReference {
    DatabaseReference() {
    }
}
