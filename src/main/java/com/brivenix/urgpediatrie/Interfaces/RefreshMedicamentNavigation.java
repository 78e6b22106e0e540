/*
 * Declares a single no-argument, no-result callback; each implementer decides what it does.
 */
package com.brivenix.urgpediatrie.Interfaces;

public interface RefreshMedicamentNavigation {
    void refreshMedicamentNavigation();
}
