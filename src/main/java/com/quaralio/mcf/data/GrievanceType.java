/*
 * Bean for one grievance category: its id and display name, both as strings.
 */
package com.quaralio.mcf.data;

public class GrievanceType {
	String GrievanceTypeId,GrievanceTypeName;

	public String getGrievanceTypeId() {
		return GrievanceTypeId;
	}

	public void setGrievanceTypeId(String grievanceTypeId) {
		GrievanceTypeId = grievanceTypeId;
	}

	public String getGrievanceTypeName() {
		return GrievanceTypeName;
	}

	public void setGrievanceTypeName(String grievanceTypeName) {
		GrievanceTypeName = grievanceTypeName;
	}
	
}
