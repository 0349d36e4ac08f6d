// Stand-in for com.google.firebase.firestore.ServerTimestamp (Cloud Firestore Android SDK).
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a Date or Timestamp bean property that the server fills with the write time when it is null. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ServerTimestamp {
}
