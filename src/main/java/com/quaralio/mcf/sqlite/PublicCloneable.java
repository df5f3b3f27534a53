/*
 * Makes a Cloneable type expose clone() as a public method callers can use.
 */
package com.quaralio.mcf.sqlite;

public interface PublicCloneable extends Cloneable {

    Object clone() throws CloneNotSupportedException;
}
