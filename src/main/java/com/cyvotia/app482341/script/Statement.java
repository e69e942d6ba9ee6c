/*
 * Mutable holder for one statement element's attributes and SQL text as StatementHandler reads
 * them; every attribute stays a raw string until the run turns it into an enum.
 */
package com.cyvotia.app482341.script;

public final class Statement {

    /**
     * Key in the statement map and the target of other statements' depends attribute; null when
     * the attribute was absent.
     */
    private String id;

    /**
     * Id of the dependency statement that gates this one, or null when it runs unconditionally.
     */
    private String dependsOn;

    private String sql;

    private String columnName;

    /**
     * Expected value of the dependency query in the text form of type, e.g. "0" or "true".
     */
    private String result;

    private String type;

    private String condition;

    private String mode;

    private String runAt;

    /**
     * True marks a statement that is only evaluated as another's dependency and never run on its
     * own.
     */
    private boolean dependent = false;

    public final String getDependsOn() {
        return dependsOn;
    }

    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    public final String getCondition() {
        return condition;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMode() {
        return mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final String getSql() {
        return sql;
    }

    public final void setSql(String sql) {
        this.sql = sql;
    }

    public final boolean isDependent() {
        return dependent;
    }

    public final void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    public final void setRunAt(String runAt) {
        this.runAt = runAt;
    }

    /**
     * Returns a hashcode based on the id attribute only.
     */
    @Override
    public final int hashCode() {
        // Equality and hash use only id, so two statements with the same id but different SQL are
        // equal; a null id hashes to 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Returns true if the id is the same; nothing else is compared.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Statement other = (Statement) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }

}
