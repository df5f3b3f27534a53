/*
 * Maps each server operation to a relative path and query string and delegates to GHMCRestClient.
 * Every method returns only whether the request was queued, and the response arrives through the
 * handler. Lookups use GET. Complaint, grievance, feedback, payment and user-info submissions use
 * POST with the caller's JSON as the body, which gains a _method field.
 */
package com.quaralio.mcf.rest;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public  class GHMCRestInterface extends GHMCRestClient{



	public GHMCRestInterface(Context context){
		super(context);
	}
	//Tender List
	
	public boolean getTenderList(AsyncHttpResponseHandler responseHndler){
		return super.GET("/GetTendersList", responseHndler);
	}
	
	// Tender file from azure
	public boolean GetTenderFileFromAzure(String fileName , AsyncHttpResponseHandler responseHndler){
		// The file name is URI-encoded, so spaces or ampersands in it cannot break the query
		// string.
		return super.GET("/GetTenderFileFromAzure?FileName="+Uri.encode(fileName), responseHndler);
	}
	
	//Birth Detail 
	public boolean getBirthDetails(String bId , AsyncHttpResponseHandler responseHndler){
		// Unlike the file name, this id is appended unencoded, so it must already be valid inside
		// a URL query.
		return super.GET("/BirthDetails?RegNumber="+bId, responseHndler);
	}

	// Death Detail 
	public boolean getDeathDetails(String DeathId , AsyncHttpResponseHandler responseHndler){
		return super.GET("/DeathDetails?RegNumber="+DeathId, responseHndler);
	}
	
	// Water Meter Detail 
	public boolean getWaterMeterDetails(String customerId , AsyncHttpResponseHandler responseHndler){
		return super.GET("/WaterMeterDetails?CustomerID="+customerId, responseHndler);
	}

	//Property Taxs
	public boolean getPropertyTaxDetails(String tenementId , AsyncHttpResponseHandler responseHndler){
		return super.GET("/PropertyTaxDetails?TenementNumber="+tenementId, responseHndler);
	}
	
	// Application Track Status
	public boolean getApplicationstatusDetails(String application_number , AsyncHttpResponseHandler responseHndler){
		return super.GET("/ApplicationTracking?ApplicationNumber="+application_number, responseHndler);
	}

	// Grievance
	public boolean getGrevienceTypes(AsyncHttpResponseHandler responseHndler){
		return super.GET("/GetGrievanceHome", responseHndler);
	}
	
	// Special Death Consumer
	public boolean getConsumerDeathDetails(String deathRegId , AsyncHttpResponseHandler responseHndler){
		// Requests the same endpoint with the same parameter as getDeathDetails.
		return super.GET("/DeathDetails?RegNumber="+deathRegId, responseHndler);
	}
	
	//Special Birth Consumer
	public boolean getConsumerBirthDetails(String birthRegId , AsyncHttpResponseHandler responseHndler){
		// Same endpoint and parameter as getBirthDetails.
		return super.GET("/BirthDetails?RegNumber="+birthRegId, responseHndler);
	}
	
	//Add Complaint 
	public boolean addComplaint(JSONObject jsonData , AsyncHttpResponseHandler responseHndler){
		// jsonData may be null; an empty object carrying only _method is then sent.
		return super.POST("/AddComplaintDetails", jsonData, responseHndler);
	}
	
	//Add Grevience 
	public boolean addGrievance(JSONObject jsonData , AsyncHttpResponseHandler responseHndler){
		return super.POST("/CreateGrievance", jsonData, responseHndler);
	}
	
	//Add Feedback 
	public boolean addFeedback(JSONObject jsonData , AsyncHttpResponseHandler responseHndler){
		return super.POST("/AddFeedbackDetails", jsonData, responseHndler);
	}
	
	// Tender Detail
	public boolean getTenderDetail(String TenderId , AsyncHttpResponseHandler responseHndler){
		return super.GET("/TenderDetail?TenderID="+TenderId, responseHndler);
	}
	
	//About US List IsAdministrative = true
	public boolean getAboutUsListIsAdministrative(AsyncHttpResponseHandler responseHndler){
		// The two CorporateInfo calls differ only in the IsAdministrative flag.
		return super.GET("/CorporateInfo?IsAdministrative=true", responseHndler);
	}
	
	
	//About US List IsAdministrative = false
	public boolean getAboutUsListElected(AsyncHttpResponseHandler responseHndler){
		return super.GET("/CorporateInfo?IsAdministrative=false", responseHndler);
	}
	
	
	// Location Interface
	public boolean getLocation(int ServiceTypeID , AsyncHttpResponseHandler responseHndler){
		// The int is written in decimal, e.g. 3 gives /ServiceDetails?ServiceTypeID=3.
		return super.GET("/ServiceDetails?ServiceTypeID="+ServiceTypeID, responseHndler);
	}
	
	
	
	// Institutions Details
	public boolean getInstitutions(AsyncHttpResponseHandler responseHndler){
		return super.GET("/AllInstitutions", responseHndler);
	}
	
	//To update post payment details in DB
	public boolean postPayentDetails(JSONObject jsonData, AsyncHttpResponseHandler responseHandler) {
		// A true result means only that the request was queued, not that the server stored the
		// payment.
		return super.POST("/UpdatePaymentInfo", jsonData, responseHandler);
	}
	
	// All Merchant Details
	public boolean getMerchantDetails(AsyncHttpResponseHandler responseHndler){
		return super.GET("/GetMerchantDetails", responseHndler);
	}

	public boolean postUpdateUserInfo(JSONObject jsonData, AsyncHttpResponseHandler responseHandler) {
		// Like the other submissions, adds _method=POST to the caller's object before sending.
		return super.POST("/UpdateUserInfo", jsonData, responseHandler);
	}
	
}
