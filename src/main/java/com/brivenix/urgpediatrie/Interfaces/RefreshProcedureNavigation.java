/*
 * Declares a single no-argument, no-result callback; each implementer supplies its behaviour.
 */
package com.brivenix.urgpediatrie.Interfaces;

public interface RefreshProcedureNavigation {
    void refreshProcedureNavigation();
}
