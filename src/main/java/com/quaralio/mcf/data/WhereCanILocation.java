/*
 * Serializable address with its latitude and longitude.
 */
package com.quaralio.mcf.data;

public class WhereCanILocation implements java.io.Serializable {
 public String Address;
 public double Latitude,Longitude;

}
