/*
 * Unchecked exception that methods may throw without declaring it, since it extends
 * RuntimeException; each constructor passes its message and/or cause unchanged to the superclass.
 */
package my.com.calraren.util.exception;

public class BaseUtilConfigurationException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public BaseUtilConfigurationException() {
		super();
	}

	public BaseUtilConfigurationException(String message) {
		super(message);
	}

	public BaseUtilConfigurationException(Throwable cause) {
		super(cause);
	}

	public BaseUtilConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
