/*
 * Runs a parsed set of SQL statements in script order, where a statement can be gated on a
 * separate dependency statement whose query result is compared with an expected value. Statements
 * flagged dependent are never run directly; they are only looked up by id through another
 * statement's depends attribute and evaluated by checkDependency. Subclasses provide the three
 * database operations: query for the dependency checks, executeUpdate and executeInsert for the
 * main statements. The attribute strings on each Statement are matched to StatementMode,
 * ReturnType and Condition constants by exact name.
 */
package com.cyvotia.app482341.script;

import com.cyvotia.app482341.tracking.ManagerModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptExecutor {

    /**
     * Executes the query and returns an iteration of the returned values.
     */
    public abstract QueryResult query(String sql);

    /**
     * Executes the update
     */
    public abstract void executeUpdate(String sql);

    /**
     * Executes the insert
     */
    public abstract void executeInsert(String sql);

    /**
     * We will run the passed in statements and return the number of successful
     * scripts executed.
     */
    public final int runStatements(Map statements) {

        // First get rid of dependent statements 
        Map stmts = new LinkedHashMap();

        // Iterating the input's values keeps parse order, and the LinkedHashMap keeps it too, so
        // statements run in the order they appeared in the script.
        for(Object o : statements.values()) {
            Statement statement = (Statement) o;
            // Dependent statements are filtered out of the run list but remain reachable through
            // the full statements map for the dependency lookup below.
            if(!statement.isDependent()) {
                stmts.put(statement.getId(), statement);
            }
        }

        int completedStatements = 0;
        // An empty script, or one whose statements are all dependent, returns 0 without running
        // anything.
        if(stmts.size() <= 0) {
            // Nothing to run
        }
        else {
            for(Iterator i = stmts.values().iterator(); i.hasNext();) {

                Statement stmt = (Statement) i.next();
                
                boolean execute = true;

                // The lookup uses the full map, so the target may be a dependent or a regular
                // statement; a depends id matching no statement does not block, and the statement
                // runs after a warning.
                if(stmt.getDependsOn() != null) {
                    // Get the dependent statement
                    Statement dependentStatement = (Statement) statements.get(stmt.getDependsOn());
                    if(dependentStatement != null) {
                        // If its found, check its dependency.
                        execute = checkDependency(dependentStatement);
                    }
                    else {
                        // Warn and execute the statement.
                        ManagerModule.getLogger().warn("Statement [" + stmt.getSql() + "] with ID [" + stmt.getId() + "] is said to depend on statement with ID [" + stmt.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
                    }
                }

                if(execute) {
                    ManagerModule.getLogger().info("Executing script: [" + stmt.getSql() + "].");
                    try {
                        // valueOf throws on a missing or misspelled mode (NullPointerException or
                        // IllegalArgumentException); the catch below logs it and the statement is
                        // not counted.
                        StatementMode mode = StatementMode.valueOf(stmt.getMode());

                        if(mode.equals(StatementMode.update)){
                            executeUpdate(stmt.getSql());
                        }
                        else if(mode.equals(StatementMode.insert)){
                            executeInsert(stmt.getSql());
                        }



                        ManagerModule.getLogger().info("Script: [" + stmt.getSql() + "] executed OK.");
                        // The count includes each statement whose mode parsed and whose call did
                        // not throw.
                        completedStatements++;
                    }
                    catch(Exception e) {
                        // One failing statement is logged and skipped and the loop continues with
                        // the next, so earlier statements keep their effect; nothing is rolled
                        // back here.
                        ManagerModule.getLogger().error("Script error occurred on: " + stmt.getSql() + ": " + e.getMessage());
                    }
                }
                else {
                    ManagerModule.getLogger().info("Script: [" + stmt.getSql() + "] will not be executed due to a failed dependency.");
                }               
            }
        }

        return completedStatements;
    }

    /**
     * Returns true if the dependency evaluates to TRUE
     */
    private boolean checkDependency(Statement dependentStatement) {

        // execute starts false, so every early exit and failed validation reports the dependency
        // as not met.
        boolean execute = false;

        // A non-dependent statement used as a dependency is only warned about; runStatements also
        // runs it on its own.
        if(!dependentStatement.isDependent()) {
            ManagerModule.getLogger().warn("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] should designate dependent=\"true\" in configuration");
        }

        String result = dependentStatement.getResult();
        ReturnType returnType = null;
        Condition condition = null;

        // The null check comes first because Enum.valueOf throws NullPointerException on a null
        // name, which valueOrNull does not catch.
        if(dependentStatement.getType() == null || valueOrNull(ReturnType.class, dependentStatement.getType()) == null) {
            ManagerModule.getLogger().error("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] does not designate a valid return type [" + joinNames(ReturnType.values()) + "]. Statement will be ignored." );
        }
        else {
            // valueOf cannot throw here because valueOrNull has just matched the same name.
            returnType = ReturnType.valueOf(dependentStatement.getType());

            if(dependentStatement.getCondition() == null || valueOrNull(Condition.class, dependentStatement.getCondition()) == null) {
                ManagerModule.getLogger().error("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] does not designate a valid condition [" + joinNames(Condition.values()) +"]. Statement will be ignored." );
            }
            else {
                condition = Condition.valueOf(dependentStatement.getCondition());

                // The expected result is checked against the type before any SQL runs: for
                // integer, "5" parses, while "five" or a missing result throws
                // NumberFormatException and the catch returns false.
                try {
                    switch(returnType) {
                        case string:
                            break;
                        case integer:
                            long lng = Long.parseLong(result);
                            // Integer results accept only the six ordering comparisons; exists and
                            // column_exists are rejected.
                            switch(condition) {
                                case equal:
                                case notequal:
                                case lessthan:
                                case greaterthan:
                                case lessthanequal:
                                case greaterthanequal:
                                    break;
                                default:
                                    ManagerModule.getLogger().error("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
                                    return false;        
                            }

                            break;
                        case bool:
                            boolean bln = Boolean.parseBoolean(result);
                            // Boolean results accept only exists, equal and column_exists.
                            switch(condition) {
                                case exists:
                                case equal:
                                case column_exists:
                                    break;
                                default:
                                    ManagerModule.getLogger().error("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
                                    return false;        
                            }
                            break;
                    }
                }
                catch(Exception e) {
                    ManagerModule.getLogger().error("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] does not describe a valid return value [" + result + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
                    return false;
                }

                // A missing or unknown mode falls back to select instead of failing the check.
                StatementMode mode   = null;
                if(dependentStatement.getMode() == null) {
                    ManagerModule.getLogger().warn("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] does not designate a valid mode [" + joinNames(Condition.values()) +"].  Default mode [select] will be used.");
                    mode = StatementMode.select;
                }
                else {
                    mode = (StatementMode) valueOrNull(StatementMode.class, dependentStatement.getMode());
                    if(mode == null) {
                        ManagerModule.getLogger().warn("Invalid statement mode [" + dependentStatement.getMode() + "] for dependent statement [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "].   Default mode [select] will be used.");
                        mode = StatementMode.select;
                    }
                }

                // Update mode is accepted only with a bool or integer return type; a string type
                // with update returns false here.
                if(mode == StatementMode.update) {
                    switch(returnType) {
                        case bool:
                        case integer:
                            break;
                        default:
                            ManagerModule.getLogger().error("Dependent script [" + dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored."); 
                            return false;            
                    }

                }

                // res is declared outside the try so the finally can close the cursor even when a
                // read or comparison throws; such exceptions are not caught here and propagate out
                // of this method.
                QueryResult res = null;
                try {
                    switch(mode) {
                        case select:
                            ManagerModule.getLogger().info("Executing dependency script [" + dependentStatement.getSql() + "]");
                            res = query(dependentStatement.getSql());
                            switch(returnType) {
                                case string:
                                    break;
                                case integer:
                                    // With no rows actualResult stays 0, so an empty result
                                    // compares as zero: result "0" with condition equal then
                                    // passes.
                                    long expectedResult = Long.parseLong(result);
                                    long actualResult = 0;
                                    if(res.hasRows()) {
                                        actualResult = res.nextLong();
                                    }

                                    // For result "3" and greaterthan, a first value of 5 gives 5 >
                                    // 3 and the dependency is met, while a value of 3 fails it.
                                    switch(condition) {
                                        case equal:
                                            if(actualResult == expectedResult) execute = true;
                                            break;
                                        case notequal:
                                            if(actualResult != expectedResult) execute = true;
                                            break;
                                        case lessthan:
                                            if(actualResult < expectedResult) execute = true;
                                            break;
                                        case lessthanequal:
                                            if(actualResult <= expectedResult) execute = true;
                                            break;
                                        case greaterthan:
                                            if(actualResult > expectedResult) execute = true;
                                            break;
                                        case greaterthanequal:
                                            if(actualResult >= expectedResult) execute = true;
                                            break;
                                    }                               
                                    break;
                                case bool:
                                    switch(condition) {
                                        case exists:
                                                // exists compares row presence with the expected
                                                // flag: result "true" passes when rows came back,
                                                // and result "false" passes only when none did.
                                                // Boolean.parseBoolean treats anything but a
                                                // case-insensitive "true", null included, as false.
                                                execute = 
                                                    (res.hasRows() == Boolean.parseBoolean(result));
                                            break;
                                        case column_exists:
                                            // column_exists looks up the statement's column_name
                                            // attribute among the result's columns, whether or not
                                            // any rows came back.
                                            execute = (res.hasColumn(dependentStatement.getColumnName()) == Boolean.parseBoolean(result));
                                            break;
                                        case equal:
                                            // equal reads the first row's value as a boolean,
                                            // where 1 is true and any other integer is false, and
                                            // compares it with the expected flag.
                                            if(res.hasRows()) {
                                                execute = (res.nextBoolean() == Boolean.parseBoolean(result));
                                            }
                                            else {
                                                // No rows - so default to false
                                                if(Boolean.parseBoolean(result)) {
                                                    execute = false;    
                                                }
                                                else {
                                                    execute = true;
                                                }
                                            }
                                            break;
                                    }   
                                    break;                  
                            }
                            break;
                    }
                }
                finally {
                    if(res != null) {
                        res.close();
                    }
                }
            }
        }

        return execute;
    }

    /**
     * The constant of type with this name, or null when it has none.
     */
    private static Enum valueOrNull(Class type, String name) {
        // Only IllegalArgumentException becomes null; a null name still throws
        // NullPointerException.
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Joins constant names with commas and no spaces for log messages, e.g. ReturnType gives
     * "string,integer,bool"; an empty array gives an empty string.
     */
    private static String joinNames(Enum[] enums) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i < enums.length; i++) {
            if(i > 0) {
                sb.append(",");
            }

            sb.append(enums[i].name());
        }

        return sb.toString();
    }
}
