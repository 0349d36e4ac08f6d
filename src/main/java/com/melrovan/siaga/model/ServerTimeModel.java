/*
 * Carries one Timestamp that Firestore fills with the server's time when the object is written
 * while server_time is null, exposed as a public field with getter and setter.
 */
package com.melrovan.siaga.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.ServerTimestamp;

public final class ServerTimeModel {

    @ServerTimestamp
    public Timestamp server_time;

    public ServerTimeModel() {
    }

    public Timestamp getServer_time() {
        return server_time;
    }

    public void setServer_time(Timestamp server_time) {
        this.server_time = server_time;
    }

    @Override
    public String toString() {
        return "ServerTimeModel{" +
                "server_time=" + server_time +
                '}';
    }
}
