/*
 * Empty model that Contact's city_detail JSON field is read into.
 */
package com.melrovan.contacts.model;

public class CityDetail {
}
