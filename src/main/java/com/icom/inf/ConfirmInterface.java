package com.icom.inf;

/**
 * The answer to a confirm dialog: yes or no.
 */
public interface ConfirmInterface {
	public void yes();
	public void no();
}
