/*
 * Small helpers for the payment flow: a random integer within a range, and checks for null or
 * blank values.
 */
package com.quaralio.mcf.ccavenue;

import java.util.Random;

public class ServiceUtility {

    private static final Random random = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static Integer randInt(int min, int max) {
        // nextInt(max - min + 1) gives 0 to max - min, which is then shifted by min, so randInt(1,
        // 6) draws from 0..5 and returns 1..6; a max below min throws IllegalArgumentException.
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Returns "" for null, so callers can call toString() on the result.
     */
    public static Object chkNull(Object pData) {
        return pData == null ? "" : pData;
    }

    /**
     * True when the value is not null and not empty after trimming.
     */
    public static boolean chkNullEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
