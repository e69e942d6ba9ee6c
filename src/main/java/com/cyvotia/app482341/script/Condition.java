/*
 * Comparison names that a dependency statement's condition attribute must match exactly, case
 * included.
 */
package com.cyvotia.app482341.script;

public enum Condition {
    equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,
    column_exists;
}
