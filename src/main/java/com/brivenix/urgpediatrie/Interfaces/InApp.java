/*
 * Declares one callback that hands a single integer status to its implementer.
 */
package com.brivenix.urgpediatrie.Interfaces;

public interface InApp {
    void inApp(int status);
}
