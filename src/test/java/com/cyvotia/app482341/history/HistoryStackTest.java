package com.cyvotia.app482341.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Back walks at most ten pages, the current one included; the oldest are dropped. */
public class HistoryStackTest {
	@Test
	public void keepsTheNineLatestPagesBehindTheCurrentOne() {
		HistoryStack stack = new HistoryStack();
		assertNull(stack.pop());
		for (int i = 1; i <= 12; i++) {
			stack.push("u" + i, "t" + i, i);
		}
		for (int i = 11; i >= 3; i--) {
			HistoryEntry entry = stack.pop();
			assertEquals("u" + i, entry.url);
			assertEquals(i, entry.type);
		}
		assertNull(stack.pop());
	}
}
