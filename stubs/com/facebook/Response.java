/*
 * A plain stand-in for the Facebook SDK 3 Response, written for this project (the sign-in service
 * is not rebuilt here). It is not the library's code.
 */
package com.facebook;

/**
 * The answer to a Request. Posting always succeeds here, so it carries nothing.
 */
public class Response {
	Response() {
	}
}
