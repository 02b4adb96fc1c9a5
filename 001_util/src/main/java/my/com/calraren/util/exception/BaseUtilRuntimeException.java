/*
 * Unchecked exception with the same four constructor forms as the configuration exception; as a
 * separate class, a handler can catch one without catching the other.
 */
package my.com.calraren.util.exception;

public class BaseUtilRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	
	public BaseUtilRuntimeException() {
		super();
	}

	public BaseUtilRuntimeException(String message) {
		super(message);
	}

	public BaseUtilRuntimeException(Throwable cause) {
		super(cause);
	}

	public BaseUtilRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	

}
