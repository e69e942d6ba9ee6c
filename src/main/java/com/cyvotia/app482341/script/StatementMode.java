package com.cyvotia.app482341.script;

/**
 * Matched to the mode attribute by exact, case-sensitive name. Only update and insert change data.
 */
public enum StatementMode {
    select,  // This just means "run query" 
    update,
    insert
}
