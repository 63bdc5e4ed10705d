/*
 * Callback that delivers EPCs as a single string rather than a list or an array.
 */
package com.caldelia.tagitams.interfaces;

public interface SendEPCInterface {
	void sendEpcs(String epcs);
}
