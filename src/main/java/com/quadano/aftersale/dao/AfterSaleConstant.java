package com.quadano.aftersale.dao;

/**
 * State of the after-sales module. Written by the account part for LogoutHandler (smallest
 * version: the after-sales part owns this package).
 */
public class AfterSaleConstant {
    /** Whether the after-sales service is signed in; a logout clears it. */
    public static boolean isSaleLogined;
}
