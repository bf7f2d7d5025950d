/*
 * Checked exception that carries only a description message.
 */
package com.velvitia.base.network;

class ResponseException extends Exception {

	private static final long serialVersionUID = 7527783880218795151L;

	public ResponseException(String description) {
		super(description);
	}
}
