/*
 * A plain stand-in for the Facebook SDK 3 SessionState, written for this project (the sign-in
 * service is not rebuilt here). It is not the library's code.
 */
package com.facebook;

/**
 * The states a stand-in Session goes through.
 */
public enum SessionState {
	CREATED,
	OPENED,
	CLOSED
}
