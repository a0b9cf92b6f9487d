/*
 * Declares opening and closing a transaction, each reporting success as a boolean.
 */
package com.quavilio.jcarnac2d.model;

public interface cgTransactable
{
	boolean openTransaction();

	boolean closeTransaction();
}
