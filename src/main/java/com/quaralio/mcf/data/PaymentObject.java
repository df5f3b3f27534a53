/*
 * Payment record of entity name and id, transaction id and status, all strings.
 */
package com.quaralio.mcf.data;

public class PaymentObject implements Cloneable {
	String EntityName, TransactionID, EntityID, status;

	public String getEntityName() {
		return EntityName;
	}

	public void setEntityName(String entityName) {
		EntityName = entityName;
	}

	public String getTransactionID() {
		return TransactionID;
	}

	public void setTransactionID(String transactionID) {
		TransactionID = transactionID;
	}

	public String getEntityID() {
		return EntityID;
	}

	public void setEntityID(String entityID) {
		EntityID = entityID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Made public so callers can copy a record; the copy is shallow, and since every field is a
	 * String, changing the copy through its setters leaves the original unchanged.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
    
}
