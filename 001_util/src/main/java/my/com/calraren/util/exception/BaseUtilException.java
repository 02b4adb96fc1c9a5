/*
 * Checked exception: because it extends Exception, callers must catch or declare it, and each
 * constructor forwards its message and cause unchanged.
 */
package my.com.calraren.util.exception;

public class BaseUtilException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public BaseUtilException() {
	}

	public BaseUtilException(String message) {
		super(message);
	}

	public BaseUtilException(Throwable cause) {
		super(cause);
	}

	public BaseUtilException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
