package com.quaralio.mcf.defaultgallery;

/**
 * Configuration file containing common configuration fields
 *
 */
public interface Config {
    /**
     * This is a compile-time constant, so branches testing it are compiled out while it is false.
     */
    public static final boolean DEBUG = false;
}
