/*
 * Declares one callback with no arguments and no result, for implementers.
 */
package com.brivenix.urgpediatrie.Interfaces;

public interface FavorisUpdate {
    void favorisUpdate();
}
