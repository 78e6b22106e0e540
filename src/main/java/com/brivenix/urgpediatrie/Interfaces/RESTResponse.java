/*
 * Declares one callback that hands a single result string to its implementer.
 */
package com.brivenix.urgpediatrie.Interfaces;

public interface RESTResponse {
    void response(String result);
}
