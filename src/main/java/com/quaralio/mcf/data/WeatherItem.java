/*
 * A plain holder filled through setters, with every value kept as a string exactly as given;
 * WeatherAdapter reads the date, the temperatures, the description and the icon address.
 */
package com.quaralio.mcf.data;

/**
 * One day of the forecast: weekday name, temperatures in Celsius (day also in Fahrenheit), the
 * weather's main word and description, and its icon's address.
 */
public class WeatherItem {

	/**
	 * The fields are package-private, and temp_f and main have setters only, so code outside this
	 * package cannot read them back.
	 */
	String date, temp_c, temp_f, low, high, main, desc, url;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemp_c() {
		return temp_c;
	}

	public void setTemp_c(String temp_c) {
		this.temp_c = temp_c;
	}

	public void setTemp_f(String temp_f) {
		this.temp_f = temp_f;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
