/*
 * Bean for one tender listing: its id, type, name of work and start and end dates, all stored as
 * strings with no format check.
 */
package com.quaralio.mcf.data;

public class TenderServiceClass {
	String tenderId,tenderType,nameOfWork,startDate,endDate;
	
	public TenderServiceClass() {
		
	}
	
	/**
	 * The order is id, type, work name, start date, end date; because every parameter is a String,
	 * a call that swaps two of them still compiles.
	 */
	public TenderServiceClass(String tenderId, String tenderType,
			String nameOfWork, String startDate, String endDate) {
		super();
		this.tenderId=tenderId;
		this.tenderType = tenderType;
		this.nameOfWork = nameOfWork;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	public String getTenderType() {
		return tenderType;
	}

	public void setTenderType(String tenderType) {
		this.tenderType = tenderType;
	}

	public String getNameOfWork() {
		return nameOfWork;
	}

	public void setNameOfWork(String nameOfWork) {
		this.nameOfWork = nameOfWork;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getTenderId() {
		return tenderId;
	}
	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}

	

}
