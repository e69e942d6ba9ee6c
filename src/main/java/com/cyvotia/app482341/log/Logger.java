package com.cyvotia.app482341.log;

/** A uniform logging interface.
 */
public abstract class Logger {
	
	/** Checks whether DEBUG level is enabled.
	 * 
	 * @return true if debug is enabled
	 */
	public abstract boolean isDebugEnabled();
	
	/** Logs a debug message.
	 * 
	 * @param message the message
	 */
	public abstract void debug(String message);

	/** Logs an error message.
	 * 
	 * @param message the message
	 */
	public abstract void error(String message);
	
	/** Logs an error message with some exception info attached.
	 * 
	 * @param message the message
	 * @param t the exception
	 */
	public abstract void error(String message, Throwable t);

	/** Logs an info message.
	 * 
	 * @param message the message
	 */
	public abstract void info(String message);

	/** Logs a warning message.
	 * 
	 * @param message the message
	 */
	public abstract void warn(String message);

	/** Logs a warning message with some exception info attached.
	 * 
	 * @param message the message
	 * @param e the exception
	 */
	public abstract void warn(String message, Throwable e);
}
