// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore): reads and writes one
// document of the in-memory store held by FirebaseFirestore. Writes apply at once; the returned tasks
// complete on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.completeOnMain(() -> new DocumentSnapshot(path, firestore.read(path)));
    }

    public Task<Void> set(Map<String, ?> data) {
        firestore.write(path, data, false);
        return firestore.completeOnMain(() -> null);
    }

    public Task<Void> set(Map<String, ?> data, SetOptions options) {
        // merge() is the only option, so this write keeps the document's other fields.
        firestore.write(path, data, true);
        return firestore.completeOnMain(() -> null);
    }
}
