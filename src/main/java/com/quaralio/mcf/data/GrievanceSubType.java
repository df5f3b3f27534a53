/*
 * Bean for one grievance subcategory, linked to its parent category through GrievanceTypeId, with
 * every value held as a string.
 */
package com.quaralio.mcf.data;

public class GrievanceSubType {
	/**
	 * Package-private fields with capitalized names, so classes in this package can reach them
	 * without the accessors.
	 */
	String GrievanceSubTypeId,GrievanceSubTypeName,GrievanceTypeId;

	public String getGrievanceSubTypeId() {
		return GrievanceSubTypeId;
	}

	public void setGrievanceSubTypeId(String grievanceSubTypeId) {
		GrievanceSubTypeId = grievanceSubTypeId;
	}

	public String getGrievanceSubTypeName() {
		return GrievanceSubTypeName;
	}

	public void setGrievanceSubTypeName(String grievanceSubTypeName) {
		GrievanceSubTypeName = grievanceSubTypeName;
	}

	public String getGrievanceTypeId() {
		return GrievanceTypeId;
	}

	public void setGrievanceTypeId(String grievanceTypeId) {
		GrievanceTypeId = grievanceTypeId;
	} 

}
