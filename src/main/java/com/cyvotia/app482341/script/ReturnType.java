/*
 * Value kinds that a dependency's expected result attribute is parsed as; names must match
 * exactly.
 */
package com.cyvotia.app482341.script;

public enum ReturnType {
    string,
    integer,
    bool;

}
