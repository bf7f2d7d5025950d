/*
 * Checked exception thrown for a non-200 HTTP status and caught inside HttpManager.
 */
package com.velvitia.base.network;

class HttpStatusException extends Exception {

	private static final long serialVersionUID = 7527783880218795151L;

	public HttpStatusException(String description) {
		super(description);
	}
}
