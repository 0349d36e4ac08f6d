// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore Android SDK), only the called
// members.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

/** The state of one document at one moment; it may not exist. */
public class DocumentSnapshot {

    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    /** Returns a copy of the fields, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) CustomClassMapper.serialize(data);
    }

    /** Returns the value at a field path (dotted for nested fields), or null. */
    public Object get(String field) {
        return data == null ? null : CustomClassMapper.serialize(FirebaseFirestore.lookup(data, field, null));
    }

    public String getString(String field) {
        return typed(field, String.class);
    }

    public Long getLong(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return typed(field, Boolean.class);
    }

    public GeoPoint getGeoPoint(String field) {
        return typed(field, GeoPoint.class);
    }

    public Timestamp getTimestamp(String field) {
        return typed(field, Timestamp.class);
    }

    /** Maps the fields to a bean of the given class; null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : CustomClassMapper.convertToCustomClass(data, valueType);
    }

    private <T> T typed(String field, Class<T> type) {
        Object value = data == null ? null : FirebaseFirestore.lookup(data, field, null);
        if (value != null && !type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(value);
    }
}
