/*
 * Fixed set of complaint categories, each paired with a numeric id, with helpers that list the
 * constant names and map typed text back to a constant's exact spelling.
 */
package com.quaralio.mcf.data;

import java.util.Arrays;

public enum ComplaintTypes 
{ 
	Select_Type(-1), 
	Complaints_Against_MCF_Staff(1001), 
	Dead_Animals(1002), 
	Door_to_Door_Garbage_Collection(1003) , 
	Drainage_and_Storm_Drain(1004), 
	Drinking_Water_Problem(1005), 
	Food_Safety_Act(1006), 
	Garbage_and_Cleanliness(1007), 
	Hospitals_and_Dispensaries(1008), 
	Illegal_Construction_and_Encroachment(1009), 
	Mosquitoes_and_mosquito_borne_Diseases(1010), 
	Property_Tax(1011), 
	Public_Park_and_Garden(1012), 
	Public_Toilet(1013), 
	Roads_and_Footpath(1014), 
	Sever_Problems(1015), 
	Stray_Animals(1016), 
	Street_Lights_Problem(1017);

	private int id; 

	private ComplaintTypes(int id) 
	{
		this.id = id; 
	}

	public static String[] names() { 

		// Arrays.toString gives "[Select_Type, ...]"; the regex drops the first and last
		// character, the brackets, before splitting on ", ".
		String names=Arrays.toString(values()).replaceAll("^.|.$", "");

		return names.split(", "); 
	}

	public int getId() 
	{
		return id; 
	}

	public void setId(int id) {
		this.id = id; 
	} 

	/**
	 * For example, "dead animals" becomes "DEAD_ANIMALS", matches Dead_Animals ignoring case and
	 * returns "Dead_Animals"; input that matches no constant is returned uppercased and
	 * underscored.
	 */
	public static String valueOfOrDefault(String myValue) {

		myValue = myValue.toUpperCase();
		myValue = myValue.replaceAll("\\s", "_");

		for(ComplaintTypes myType : ComplaintTypes.class.getEnumConstants()) {

			if(myType.name().equalsIgnoreCase(myValue)) {
				myValue = myType.toString();
				break;
			}
		}

		return myValue;
	}
}
