// Stand-in for the in-app billing helper's result (app-store billing service): a response code and its text.
package com.ejemplo.android.trivialdrivesample.util;

public class IabResult {

	/** The code of a successful answer; any other code is a failure. */
	static final int OK = 0;

	private final int response;
	private final String message;

	/**
	 * Keeps the message as given. The sample's result appends a description of the response code.
	 */
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
