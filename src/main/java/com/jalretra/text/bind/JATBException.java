package com.jalretra.text.bind;

/**
 *  Exception occurred during the process.
 */
public class JATBException extends Exception {
	public JATBException() {
		super();
	}
	
	/**
	 * Wrapped failures keep only their text; no cause is chained.
	 */
	public JATBException(String msg) {
		super(msg);
	}
}
