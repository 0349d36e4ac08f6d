// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK).
package io.fabric.sdk.android;

/** A Fabric kit, such as Crashlytics, started by {@link Fabric#with}. */
public abstract class Kit<Result> {
}
