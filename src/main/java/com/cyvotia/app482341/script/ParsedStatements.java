/*
 * Holds the id-to-statement map that StatementHandler produced, between parsing and runStatements.
 */
package com.cyvotia.app482341.script;

import java.util.Map;

public final class ParsedStatements {

    private Map statements;

    public final Map getStatements() {
        return statements;
    }

    public final void setStatements(Map statements) {
        this.statements = statements;
    }
}
