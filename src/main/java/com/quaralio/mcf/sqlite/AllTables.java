package com.quaralio.mcf.sqlite;

/**
 * All the app tables go here.
 */

public class AllTables {

    /**
     * Table name for payment records, used in SQL statements.
     */
    public static final String PAYMENTS_TABLE = "payments_table";

}
