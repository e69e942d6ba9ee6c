/*
 * SAX callbacks that build a Statement for each statement element (tag matched
 * case-insensitively), fill it from the element's attributes and text, and collect the statements
 * by id in document order. startElement creates the current statement and stores it at once,
 * characters appends text while one is open, and endElement trims the text and closes the
 * statement.
 */
package com.cyvotia.app482341.script;

import com.cyvotia.app482341.util.StringUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementHandler extends DefaultHandler {

    private final Map statements = new LinkedHashMap();

    private Statement currentStatement = null;

    public final void startElement(String uri, String localName, String qName, Attributes attr) {

        if (qName.equalsIgnoreCase("statement")) {
            currentStatement = new Statement();
            currentStatement.setId(attr.getValue("id"));
            currentStatement.setDependsOn(attr.getValue("depends"));
            currentStatement.setResult(attr.getValue("result"));
            currentStatement.setType(attr.getValue("type"));
            currentStatement.setCondition(attr.getValue("condition"));
            currentStatement.setMode(attr.getValue("mode"));
            currentStatement.setRunAt(attr.getValue("runat"));

            // column_name and dependent are set only when non-empty, so an absent dependent keeps
            // the default false; any value other than a case-insensitive "true" also gives false.
            if(!StringUtils2.isEmpty(attr.getValue("column_name"))) {
               currentStatement.setColumnName(attr.getValue("column_name"));
            }

            if(!StringUtils2.isEmpty(attr.getValue("dependent"))) {
               currentStatement.setDependent(Boolean.parseBoolean(attr.getValue("dependent")));
            }

            // A repeated id replaces the earlier statement but keeps the earlier position in the
            // order, because LinkedHashMap does not reorder on re-insertion.
            statements.put(currentStatement.getId(), currentStatement);
        }
    }

    public final void characters(char[] ch, int start, int length) {
        if(currentStatement != null) {
            // Text can arrive in several chunks. They are joined as they come and trimmed when the
            // statement ends, so whitespace at a chunk boundary is kept.
            String text = new String(ch, start, length);

            if(currentStatement.getSql() == null) {
                currentStatement.setSql(text);
            }
            else {
                currentStatement.setSql(currentStatement.getSql() + text);
            }
        }
    }

    public final void endElement(String uri, String localName, String qName) {
        if (qName.equalsIgnoreCase("statement")) {
            // Whitespace-only text leaves the statement without sql.
            String trimmed = currentStatement.getSql() == null ? "" : currentStatement.getSql().trim();
            currentStatement.setSql(trimmed.length() > 0 ? trimmed : null);
            // Clearing the current statement keeps text outside statement elements from being
            // appended to the last one.
            currentStatement = null;
        }
    }

    public final Map getStatements() {
        return statements;
    }
}
