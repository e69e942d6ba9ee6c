package com.cyvotia.app482341.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {

	/**
	 * 
	 * Return a string stack trace for the given e
	 * 
	 * @return is {@link String}
	 */
	public static final String stackTraceToString(Throwable e) {
		// The message is returned only if flushing throws. Otherwise the result is the full
		// printed trace.
		String msg = e.getMessage();
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result, true);
		e.printStackTrace(printWriter);
		try {
			printWriter.flush();
			result.flush();
			msg = result.toString();
		} catch (IOException ignore) { } 
		
		return msg;
	}
	
}
