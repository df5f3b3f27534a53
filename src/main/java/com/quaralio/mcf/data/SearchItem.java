/*
 * Public-field record of one tax search result: amounts, a paid flag, a due date and the owner's
 * address.
 */
package com.quaralio.mcf.data;

public class SearchItem {
	/**
	 * Boxed Doubles stay null until assigned.
	 */
	public Double CurrentTax;
	public Double ArrearsTax;
	public Double ArrearsInterest;
	public Double Total;
	public Double Adjustment;
	public boolean IsPaid;
	public String DuesAsOnDate,TenementNumber;
	public String Name, AddressLine1, AddressLine2, LocName, City, State,
			ZipCode, Circle;
}
