package my.com.calraren.util.logging;

import java.util.logging.Level;

/**
 * The project's logger: a thin wrapper over java.util.logging. debug is FINE, so it is hidden
 * unless the java.util.logging configuration enables FINE for the class.
 */
public class Logger {

  private final java.util.logging.Logger logger;

  private Logger(final java.util.logging.Logger logger) {
    this.logger = logger;
  }

  public static Logger getLogger(final Class<?> clazz) {
    return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
  }

  public boolean isDebugEnabled() {
    return logger.isLoggable(Level.FINE);
  }

  public void debug(final String message) {
    logger.fine(message);
  }

  public void info(final String message) {
    logger.info(message);
  }

  public void info(final Object message) {
    logger.info(String.valueOf(message));
  }

  public void error(final String message, final Throwable throwable) {
    logger.log(Level.SEVERE, message, throwable);
  }

}
