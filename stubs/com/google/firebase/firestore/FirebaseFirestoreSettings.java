// Stand-in for com.google.firebase.firestore.FirebaseFirestoreSettings (Cloud Firestore Android SDK), only the
// called members.
package com.google.firebase.firestore;

/**
 * Settings of the Firestore instance. In memory, persistence has no effect, and snapshots always hold Timestamps
 * (as with timestamps in snapshots enabled, which the app sets).
 */
public final class FirebaseFirestoreSettings {

    final boolean persistenceEnabled;
    final boolean timestampsInSnapshotsEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        persistenceEnabled = builder.persistenceEnabled;
        timestampsInSnapshotsEnabled = builder.timestampsInSnapshotsEnabled;
    }

    /** Builds settings; the defaults are those of the 2018 SDK (persistence on, timestamps in snapshots off). */
    public static final class Builder {

        private boolean persistenceEnabled = true;
        private boolean timestampsInSnapshotsEnabled = false;

        public Builder setPersistenceEnabled(boolean value) {
            persistenceEnabled = value;
            return this;
        }

        public Builder setTimestampsInSnapshotsEnabled(boolean value) {
            timestampsInSnapshotsEnabled = value;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
