package com.quadano.aftersale.dao;

/**
 * Settings of the after-sales SOAP service. The service root comes from the system property
 * "aftersale.url" (the after-sales stand-in sets it); each component posts to root + its own name.
 */
public class AfterSaleConstant {
    /** Namespace of the service's methods and models. */
    public static final String xmlns = "http://tempuri.org/";

    public static String url = System.getProperty("aftersale.url", "http://localhost:8481/aftersale/");

    /** Whether the after-sales session of the signed-in user is open; sign-out clears it. */
    public static boolean isSaleLogined = false;
}
