/*
 * Holds the database file name and schema version for the SQLite store.
 */
package com.quaralio.mcf.sqlite;

/**
 * Constants for database
 */

public interface Constants {
    String DATABASE_FILE_NAME = "MCG.db";
    int DATABASE_VERSION = 1;
}
