/*
 * Checks that SqliteScriptExecutor runs SQL statements parsed by StatementHandler from an XML
 * script, where a statement with a depends attribute runs only when the check statement it names
 * passes. A check compares its query result with its result attribute, using its type and
 * condition attributes. The first test runs the same parsed statements on two opens of one
 * database file, so each check is judged again against the rows and columns left by the earlier
 * run. The second test shows that a check with a type or condition name the executor does not know
 * skips its dependent statement while later statements still run.
 */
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
	/**
	 * Trace of the first run: empty finds no rows, so seed inserts 1. two sees COUNT(*) = 1, which
	 * fails >= 2. nocol finds no column x, so addcol runs. unknown inserts 5. four then sees 2
	 * rows, so COUNT(*) >= 4 is 0 and fails the equal-true check. On the second run two sees 2
	 * rows and passes. After unknown adds its second 5, four sees 4 rows and passes.
	 */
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

	/**
	 * Returns the ids in ascending order, joined by commas, with duplicates kept. The subquery
	 * sorts the rows before group_concat joins them, which is how the expected strings such as
	 * "1,2,4,5,5" are built.
	 */
	private static String ids(SQLiteDatabase db) {
		return DatabaseUtils.stringForQuery(db, "SELECT group_concat(id) FROM (SELECT id FROM t ORDER BY id)", null);
	}

	@Test
	public void dependenciesGateStatementsOnEachRun() throws Exception {
		StatementHandler handler = new StatementHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(SCRIPT)), handler);
		Map statements = handler.getStatements();
		// Both runs use this one file, so the table, its rows and column x stay in place for the
		// second runStatements call.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "script.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);

		// create, seed (no rows), addcol (no column x), unknown (a missing check is ignored);
		// not more (1 row) nor fourth (2 rows) nor never (exists does not fit an integer check)
		assertEquals(4, new SqliteScriptExecutor(db, null).runStatements(statements));
		assertEquals("1,5", ids(db));
		// on the next open: create fails; seed and addcol are skipped; more, unknown and then fourth run
		db.close();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The count is 3: more, unknown and fourth. create fails because table t already exists,
		// and seed and addcol stay skipped because their checks now fail.
		assertEquals(3, new SqliteScriptExecutor(db, null).runStatements(statements));
		assertEquals("1,2,4,5,5", ids(db));
	}

	@Test
	public void unknownCheckNamesSkipOnlyTheirStatementAndTextKeepsItsSpaces() throws Exception {
		String script = "<statements>"
				+ "<statement id='create' mode='update'>CREATE TABLE t (id INTEGER, name TEXT)</statement>"
				+ "<statement id='badtype' dependent='true' type='boolean' condition='equal' result='true'>SELECT 0, 1</statement>"
				+ "<statement id='one' depends='badtype' mode='insert'>INSERT INTO t VALUES (1, 'a')</statement>"
				+ "<statement id='badcond' dependent='true' type='integer' condition='same' result='1'>SELECT 0, 1</statement>"
				+ "<statement id='three' depends='badcond' mode='insert'>INSERT INTO t VALUES (3, 'b')</statement>"
				// an unknown mode is read as select
				+ "<statement id='none' dependent='true' type='integer' condition='equal' result='0' mode='query'>SELECT 0, COUNT(*) FROM t</statement>"
				+ "<statement id='two' depends='none' mode='insert'>INSERT INTO t VALUES (2, 'fish &amp; chips')</statement>"
				+ "</statements>";
		StatementHandler handler = new StatementHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(script)), handler);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(RuntimeEnvironment.getApplication().getCacheDir(), "names.db"), null);

		// Only create and two run. badtype and badcond block one and three. none counts 0 rows,
		// which equals 0, so two inserts its row.
		assertEquals(2, new SqliteScriptExecutor(db, null).runStatements(handler.getStatements()));
		assertEquals("2", ids(db));
		// The parser turns &amp; into a plain ampersand, and the spaces around it are kept in the
		// stored text.
		assertEquals("fish & chips", DatabaseUtils.stringForQuery(db, "SELECT name FROM t", null));
	}
}
