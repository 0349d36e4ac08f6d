/*
 * Sets the emergency-contact screen's package-private Picasso field from outside the class.
 */
package com.melrovan.siaga.activity.emergencycontact;

public final class EmergencyContactFieldInjector {  public static void setPicasso(     com.melrovan.siaga.activity.emergencycontact.EmergencyContactActivity target,      com.squareup.picasso.Picasso picasso  ) {       target.picasso = picasso; }}
