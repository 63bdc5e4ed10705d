/*
 * No-argument callback signalling that no transponder was found.
 */
package com.caldelia.tagitams.interfaces;

public interface PassNoTransponder {

    public void passNoTransponderFound();

}
