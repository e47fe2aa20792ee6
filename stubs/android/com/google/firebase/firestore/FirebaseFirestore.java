// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore), which is not served here.
// Documents live in memory for the life of the process, seeded once from the class-path resource
// firestore/seed.json (stubs/firestore/seed.json). "${backend}" in a seeded string becomes the system
// property mangawave.backend (default http://127.0.0.1:8080/), with a trailing "/".
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    static final String SEED = "firestore/seed.json";
    static final String BACKEND_PROPERTY = "mangawave.backend";
    static final String DEFAULT_BACKEND = "http://127.0.0.1:8080/";

    private static FirebaseFirestore instance;

    /** Document path ("versions/2.21") to its fields. */
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    private FirebaseFirestore() {
        seed();
    }

    /**
     * Unlike Firestore, which requires the default FirebaseApp to be initialised first, this stub
     * builds and seeds its store on the first call.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copyMap(data);
    }

    synchronized void write(String path, Map<String, ?> data, boolean merge) {
        Map<String, Object> fields = copyMap(data);
        Map<String, Object> old = documents.get(path);
        if (merge && old != null) {
            mergeInto(old, fields);
        } else {
            documents.put(path, fields);
        }
    }

    /** Completes the task on the main looper, where the listeners run, as the real client does. */
    <T> Task<T> completeOnMain(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> fields) {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                mergeInto((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), e.getValue());
            }
        }
    }

    /** Copies a value the way Firestore stores it: whole numbers as Long, fractions as Double. */
    static Object copyValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            return copyMap((Map<?, ?>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        // Any other object is stored as it is given, whereas Firestore converts a custom object
        // into its fields and refuses a type it cannot store.
        return value;
    }

    static Map<String, Object> copyMap(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            copy.put(String.valueOf(e.getKey()), copyValue(e.getValue()));
        }
        return copy;
    }

    /** The seed holds collections of documents: {"collection": {"documentId": {fields}}}. */
    private void seed() {
        String backend = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND);
        // The app joins paths straight onto the domain, so it ends with "/".
        if (!backend.endsWith("/")) {
            backend += "/";
        }
        try (InputStream in = FirebaseFirestore.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException(SEED + " is not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (Iterator<String> c = root.keys(); c.hasNext(); ) {
                String collection = c.next();
                JSONObject docs = root.getJSONObject(collection);
                for (Iterator<String> d = docs.keys(); d.hasNext(); ) {
                    String id = d.next();
                    documents.put(collection + "/" + id, fromJson(docs.getJSONObject(id), backend));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + SEED, e);
        }
    }

    private static Map<String, Object> fromJson(JSONObject object, String backend) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> k = object.keys(); k.hasNext(); ) {
            String key = k.next();
            map.put(key, fromJsonValue(object.get(key), backend));
        }
        return map;
    }

    private static Object fromJsonValue(Object value, String backend) throws Exception {
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value, backend);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i), backend));
            }
            return list;
        }
        if (value instanceof String) {
            return ((String) value).replace("${backend}", backend);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return copyValue(value);
    }
}
