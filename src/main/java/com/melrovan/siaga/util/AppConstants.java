/*
 * Holds the database name and environment label as static, reassignable strings.
 */
package com.melrovan.siaga.util;

public class AppConstants {
    public static String DB_NAME = "siagaDB";
    public static String ENVIRONMENT = "production";
}
