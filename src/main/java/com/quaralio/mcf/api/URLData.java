/*
 * Holds the numeric result codes that HRestClient.checkResponse compares against a response's code
 * field, and builds each endpoint URL by prefixing BASE_URL to a fixed path. Paths ending in "?"
 * are ready for a query string, while those without one take no parameters in the URL.
 */
package com.quaralio.mcf.api;

public class URLData {

	/**
	 * response codes returned by the server; checked in
	 * HRestClient.checkResponse
	 * 
	 * **/

	public static int RETURN_CODE_SUCESS = 0,
			RETURN_CODE_FAIL = 1, RETURN_CODE_ERROR = 2;

	/**
	 * Read afresh on every getter call, so setting it changes every URL built afterwards.
	 */
	public static String BASE_URL = "";

	/**
	 * The trailing "?" matters because HRestClient.executeGetJson appends "k=v&k2=v2" straight
	 * onto the URL; with keys {"a"} and values {"1"}, getBirthDetailsurl becomes BASE_URL +
	 * "BirthDetails?a=1".
	 */
	public static String getadministrativelistyrl() {
		return BASE_URL + "CorporateInfo?";
	}

	public static String getapplicationDetailsurl() {
		return BASE_URL + "ApplicationTracking?";
	}

	public static String getBirthDetailsurl() {
		return BASE_URL + "BirthDetails?";
	}

	public static String getDeathDetailsurl() {
		return BASE_URL + "DeathDetails?";
	}

	/**
	 * No "?" here, so parameters belong in a POST body; appending a query would merge it into the
	 * path.
	 */
	public static String getsubmitFeedbacksurl() {
		return BASE_URL + "AddFeedbackDetails";
	}

	public static String getsubmitGrevianceurl() {
		return BASE_URL + "CreateGrievance";
	}

	public static String getGrievanceTypessurl() {
		return BASE_URL + "GetGrievanceHome?";
	}

	public static String getHospitalsurl() {
		return BASE_URL + "AllInstitutions?";
	}

	public static String getUpdatePaymentInfourl() {
		return BASE_URL + "UpdatePaymentInfo";
	}

	public static String getAllTendersurl() {
		return BASE_URL + "AllTenders?";
	}

	public static String getMarchantDetailsurl() {
		return BASE_URL + "GetMerchantDetails?";
	}

	public static String getUpdateUserInfourl() {
		return BASE_URL + "UpdateUserInfo";
	}

	public static String getServiceTypeListurl() {
		return BASE_URL + "ServicesTypeList?";
	}

	public static String getServiceDetailsurl() {
		return BASE_URL + "ServiceDetails?";
	}

	/**
	 * Yields the same path as getsubmitGrevianceurl.
	 */
	public static String getPostSubmitGrevianceurl() {
		return BASE_URL + "CreateGrievance";
	}

	public static String getWatermeterDetailsurl() {
		return BASE_URL + "WaterMeterDetails?";
	}

	public static String getPropetrytaxDetailsurl() {
		return BASE_URL + "PropertyTaxDetails?";
	}

	public static String getTenderDetailsurl() {
		return BASE_URL + "TenderDetail?";
	}

	public static String getTenderDownloadurl() {
		return BASE_URL + "GetFileFromAzure?";
	}

	public static String getAddcomplaint() {
		return BASE_URL + "AddComplaintDetails";
	}

	public static String getOrderDetailsurl() {
		return BASE_URL + "GetOrderID?";
	}

	public static String getAboutUsURl() {
		return BASE_URL + "GetAboutFaridabad";
	}

	public static String getWeatherUrl() {
		return BASE_URL + "GetWeatherReport?";
	}

}
