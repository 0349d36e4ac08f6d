// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), only the called members.
package com.google.android.gms.common;

/** Why a connection to Play services failed; the stand-in never fails, so it is only a type. */
public final class ConnectionResult {
}
