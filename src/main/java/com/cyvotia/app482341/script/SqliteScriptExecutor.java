/*
 * Binds the script runner to one SQLiteDatabase: queries go through rawQuery with no bound
 * arguments, and updates and inserts are compiled into SQLiteStatement objects and executed.
 */
package com.cyvotia.app482341.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptExecutor extends AssetScriptExecutor {

    private SQLiteDatabase db;

    public SqliteScriptExecutor(SQLiteDatabase db, String assetPath) {
        super(assetPath);
        this.db = db;
    }

    public final QueryResult query(String sql) {
        Cursor c = db.rawQuery(sql, null);
        return new CursorResult(c);
    }

    public final void executeUpdate(String sql) {
        // The compiled statement is closed in finally so it is released even when execute throws;
        // the exception still reaches runStatements, which logs it.
        SQLiteStatement stmt = db.compileStatement(sql);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    public final void executeInsert(String sql) {
        SQLiteStatement stmt = db.compileStatement(sql);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }


}
