// Stand-in for Cloud Firestore's DocumentSnapshot (com.google.firebase.firestore): the fields of one
// document of the in-memory store as they were when it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' of " + path + " is not a java.lang.String");
        }
        return (String) value;
    }
}
