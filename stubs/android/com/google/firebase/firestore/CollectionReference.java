// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): a path to a collection
// of the in-memory store held by FirebaseFirestore.
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
