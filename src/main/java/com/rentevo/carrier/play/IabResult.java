/*
 * Pairs a billing response code with a message; code 0 counts as success and any other code as
 * failure.
 */
package com.rentevo.carrier.play;

/**
 * IAB 결과 객체.
 *
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		if (message == null || message.trim().length() == 0) {
			mMessage = IabStatic.getResponseMessage(response);
		} else {
			// A non-blank caller message gets the code's text appended, so code 1 with "Buy"
			// yields "Buy ( 1:User Canceled)".
			mMessage = message + " ( " + IabStatic.getResponseMessage(response)
					+ ")";
		}
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "" + getMessage();
	}
}
