// Stand-in for Cloud Firestore's SetOptions (com.google.firebase.firestore): merge() makes a set() keep
// the document's other fields.
package com.google.firebase.firestore;

public final class SetOptions {
    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
