package com.cyvotia.app482341.script;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app482341.AppTestRunner;

import java.io.File;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/** Statements gated by dependent checks (the checks read the second column). */
@RunWith(AppTestRunner.class)
public class ScriptExecutorTest {
	private static final String SCRIPT = "<statements>"
			+ "<statement id='create' mode='update'>CREATE TABLE t (id INTEGER)</statement>"
			+ "<statement id='empty' dependent='true' type='bool' condition='exists' result='false' mode='select'>SELECT 0, id FROM t</statement>"
			+ "<statement id='seed' depends='empty' mode='insert'>INSERT INTO t VALUES (1)</statement>"
			+ "<statement id='two' dependent='true' type='integer' condition='greaterthanequal' result='2' mode='select'>SELECT 0, COUNT(*) FROM t</statement>"
			+ "<statement id='more' depends='two' mode='insert'>INSERT INTO t (id) VALUES (2)</statement>"
			+ "<statement id='nocol' dependent='true' type='bool' condition='column_exists' column_name='x' result='false' mode='select'>SELECT * FROM t</statement>"
			+ "<statement id='addcol' depends='nocol' mode='update'>ALTER TABLE t ADD COLUMN x INTEGER</statement>"
			+ "<statement id='unknown' depends='missing' mode='insert'>INSERT INTO t (id) VALUES (5)</statement>"
			+ "<statement id='four' dependent='true' type='bool' condition='equal' result='true' mode='select'>SELECT 0, COUNT(*) >= 4 FROM t</statement>"
			+ "<statement id='fourth' depends='four' mode='insert'>INSERT INTO t (id) VALUES (4)</statement>"
			+ "<statement id='badcheck' dependent='true' type='integer' condition='exists' result='1'>SELECT 0, 1</statement>"
			+ "<statement id='never' depends='badcheck' mode='insert'>INSERT INTO t (id) VALUES (9)</statement>"
			+ "</statements>";

	private static String ids(SQLiteDatabase db) {
		return DatabaseUtils.stringForQuery(db, "SELECT group_concat(id) FROM (SELECT id FROM t ORDER BY id)", null);
	}

	@Test
	public void dependenciesGateStatementsOnEachRun() throws Exception {
		StatementHandler handler = new StatementHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(SCRIPT)), handler);
		Map statements = handler.getStatements();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "script.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);

		// create, seed (no rows), addcol (no column x), unknown (a missing check is ignored);
		// not more (1 row) nor fourth (2 rows) nor never (exists does not fit an integer check)
		assertEquals(4, new SqliteScriptExecutor(db, null).runStatements(statements));
		assertEquals("1,5", ids(db));
		// on the next open: create fails; seed and addcol are skipped; more, unknown and then fourth run
		db.close();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		assertEquals(3, new SqliteScriptExecutor(db, null).runStatements(statements));
		assertEquals("1,2,4,5,5", ids(db));
	}
}
