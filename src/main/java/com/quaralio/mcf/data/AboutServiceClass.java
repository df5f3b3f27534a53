/*
 * Holds one contact row as five strings, set through the full constructor and read through
 * getters.
 */
package com.quaralio.mcf.data;

/**
 * One contact of the corporation: designation, name, phone, e-mail and fax.
 */
public class AboutServiceClass {

	/**
	 * The fields are package-private, so classes in this package can fill them directly after the
	 * empty constructor, which leaves all five null.
	 */
	String Designation, Name, Phone, Email, Fax;

	public AboutServiceClass() {
		super();
	}

	public AboutServiceClass(String designation, String name, String phone,
			String email, String fax) {
		Designation = designation;
		Name = name;
		Phone = phone;
		Email = email;
		Fax = fax;
	}

	public String getDesignation() {
		return Designation;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getEmail() {
		return Email;
	}

	public String getFax() {
		return Fax;
	}
}
