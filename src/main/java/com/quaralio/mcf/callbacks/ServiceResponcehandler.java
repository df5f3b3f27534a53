/*
 * There are two callbacks: one for a plain answer, and one that also carries the adapter row
 * position the answer belongs to.
 */
package com.quaralio.mcf.callbacks;

/**
 * Receives HRestClient results: an empty string means the call failed.
 */
public interface ServiceResponcehandler {

	void responceListener(String responce, int when);

	void responseListenerForAdapter(String responce, int when, int position);
}
