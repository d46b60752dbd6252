package com.welvono.fsci.billing;

/**
 * Exception thrown when something went wrong with in-app billing. An
 * IabException has an associated IabResult (an error). To get the IAB result
 * that caused this exception to be thrown, call {@link #getResult()}.
 */
public class IabException extends Exception {
	/**
	 * Set once in the constructor; never null unless a null result was passed in, in which case
	 * the super call fails first.
	 */
	IabResult result;

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabException(int response, String message, Exception e) {
		this(new IabResult(response, message), e);
	}

	public IabException(IabResult r) {
		this(r, null);
	}

	/**
	 * The exception message is the result's message, so both always agree.
	 */
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause);
		result = r;
	}

	/** Returns the IAB result (error) that this exception signals. */
	public IabResult getResult() {
		return result;
	}
}
