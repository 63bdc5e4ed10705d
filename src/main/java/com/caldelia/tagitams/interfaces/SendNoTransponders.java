/*
 * No-argument callback with the same shape as PassNoTransponder, but declared as a separate type.
 */
package com.caldelia.tagitams.interfaces;

public interface SendNoTransponders {  void sendNoTransponder();
}
