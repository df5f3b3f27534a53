/*
 * Public title and service type id for one list entry.
 */
package com.quaralio.mcf.data;

public class WhereCanIItem {
 public String title,servicetypeID;

}
