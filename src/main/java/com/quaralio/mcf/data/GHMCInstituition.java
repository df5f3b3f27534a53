package com.quaralio.mcf.data;

/**
 * The fields are public and also exposed through getters and setters, so either path changes the
 * same value.
 */
public class GHMCInstituition {
	  public String Address,InstitutionID,InstitutionName,Locality,Speciality;
	  public double Latitude,Longitude;
	 
	 
	/**
	 * Leaves all strings null and both coordinates at 0.0.
	 */
	public GHMCInstituition() {
		super();
		
	}
	/**
	 * @param address
	 * @param institutionID
	 * @param institutionName
	 * @param latitude
	 * @param locality
	 * @param longitude
	 * @param speciality
	 */
	public GHMCInstituition(String address, String institutionID,
			String institutionName, double latitude, String locality,
			double longitude, String speciality) {
		// The parameter order is address, id, name, latitude, locality, longitude, speciality.
		// Both coordinates are doubles, so swapping them still compiles.
		super();
		Address = address;
		InstitutionID = institutionID;
		InstitutionName = institutionName;
		Latitude = latitude;
		Locality = locality;
		Longitude = longitude;
		Speciality = speciality;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return Address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * @return the institutionID
	 */
	public String getInstitutionID() {
		return InstitutionID;
	}
	/**
	 * @param institutionID the institutionID to set
	 */
	public void setInstitutionID(String institutionID) {
		InstitutionID = institutionID;
	}
	/**
	 * @return the institutionName
	 */
	public String getInstitutionName() {
		return InstitutionName;
	}
	/**
	 * @param institutionName the institutionName to set
	 */
	public void setInstitutionName(String institutionName) {
		InstitutionName = institutionName;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return Latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	/**
	 * @return the locality
	 */
	public String getLocality() {
		return Locality;
	}
	/**
	 * @param locality the locality to set
	 */
	public void setLocality(String locality) {
		Locality = locality;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return Longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	/**
	 * @return the speciality
	 */
	public String getSpeciality() {
		return Speciality;
	}
	/**
	 * @param speciality the speciality to set
	 */
	public void setSpeciality(String speciality) {
		Speciality = speciality;
	}

	  
}
