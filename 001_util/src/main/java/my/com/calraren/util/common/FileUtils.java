/*
 * Small file helpers that report success as a boolean instead of throwing: writing a byte array,
 * deleting a tree, creating folders, and copying text from a classpath resource or an open stream
 * into a file. The two copy methods decode characters with the given charset and re-encode them
 * with the same one, one character at a time. Errors go to the logger, except in writeBytesToFile,
 * which prints stack traces.
 */
package my.com.calraren.util.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import my.com.calraren.util.logging.Logger;

public class FileUtils {

  private static final Logger logger = Logger.getLogger(FileUtils.class);
  /**
   * Boolean constants unboxed into the primitive boolean results.
   */
  private static final Boolean SUCCESS = Boolean.TRUE;
  private static final Boolean FAILED = Boolean.FALSE;

  /**
 * @param path
 * @param bytes
 * @return
 */
  public static boolean writeBytesToFile(final String path, final byte[] bytes) {
    boolean result = false;

    FileOutputStream stream = null;
    try {
      // An existing file is truncated and overwritten.
      stream = new FileOutputStream(path);
      stream.write(bytes);
      // Set only after the whole array is written; a failure while closing does not change it.
      result = true;
    } catch (final FileNotFoundException e) {
      e.printStackTrace();
    } catch (final IOException e) {
      e.printStackTrace();
    } finally {
      if (null != stream) {
        try {
          stream.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
    }

    return result;
  }

  /**
   * Delete file or folder recursively.
   * 
   * @param path
   * @return
   */
  public static boolean deleteRecursive(final File path) {
    logger.debug(">:deleteRecursive:" + path);

    boolean result = true;
    try {
      if (!path.exists()) {
        // A missing path is reported through the catch below and yields false.
        throw new FileNotFoundException(path.getAbsolutePath());
      }

      if (path.exists()) {
        if (path.isDirectory()) {
          for (final File file : path.listFiles()) {
            // Short-circuits: after the first child that fails, the remaining children are not
            // attempted, and the directory itself is kept.
            result = result && deleteRecursive(file);
          }
        }
      }

      // Example: a folder listing files x then y, where x cannot be deleted, returns false with y
      // and the folder left in place.
      if (result && path.delete()) {
        logger.debug("<:deleteRecursive:" + SUCCESS);
        return SUCCESS;
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    logger.debug("<:deleteRecursive:" + FAILED);
    return FAILED;
  }

  public static boolean createFolder(final File filepath) {
    logger.debug(">:createFolder:" + filepath);

    boolean result = true;
    try {
      if (!filepath.exists()) {
        // mkdirs also creates missing parents. An existing path counts as success even when it is
        // a regular file.
        result = filepath.mkdirs();
      }

      if (result) {
        logger.debug("<:createFolder:" + SUCCESS);
        return SUCCESS;
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    logger.debug("<:createFolder:" + FAILED);
    return FAILED;
  }

  public static boolean extractFileFromJar(final String destinationFile,
      final String jarFilePath,
      final String encoding) {
    logger.debug(">:extractFileFromJar:" + destinationFile + ":" + jarFilePath + ":" + encoding);

    InputStream inputStream = null;
    try {
      // The resource name is relative to the classpath root; a missing resource fails the copy.
      inputStream = FileUtils.class.getClassLoader().getResourceAsStream(jarFilePath);
      if (null == inputStream) {
        return FAILED;
      }
      // available only estimates the bytes readable without blocking; it is logged and not used as
      // the size.
      logger.debug("File size in jar:" + inputStream.available());
    } catch (final IOException e) {
      logger.error(e.getMessage(), e);
    }

    File file = new File(destinationFile);

    BufferedReader bufferedReader = null;
    FileOutputStream fileOutputStream = null;
    try {
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream, encoding));
      // Opened after the reader, so an unsupported encoding fails before the destination is
      // created or truncated.
      fileOutputStream = new FileOutputStream(file);
      // The decoded text is written back in the same encoding.
      Writer writer = new OutputStreamWriter(fileOutputStream, encoding);
      int content;
      while ((content = bufferedReader.read()) != -1) {
        writer.write(content);
      }
      // The OutputStreamWriter is never closed itself; without this flush its buffered characters
      // would be lost when the underlying stream is closed below.
      writer.flush();

      return SUCCESS;
    } catch (final FileNotFoundException e) {
      logger.error(e.getMessage(), e);
    } catch (final IOException e) {
      logger.error(e.getMessage(), e);
    } finally {
      if (null != fileOutputStream) {
        try {
          fileOutputStream.close();
        } catch (final IOException e) {
          logger.error(e.getMessage(), e);
        }
      }
      if (null != bufferedReader) {
        try {
          // Closing the reader also closes the resource stream.
          bufferedReader.close();
        } catch (final IOException e) {
          logger.error(e.getMessage(), e);
        }
      }
    }

    return FAILED;
  }

  public static boolean extractFileFromJar(final String destinationFile,
      final InputStream inputStream,
      final String encoding) {
    logger.debug(">:extractFileFromJar:" + destinationFile + ":" + inputStream + ":" + encoding);
    File file = new File(destinationFile);

    BufferedReader bufferedReader = null;
    FileOutputStream fileOutputStream = null;
    try {
      // Unlike the resource overload, the destination is opened before the reader, so an
      // unsupported encoding leaves an empty file behind.
      fileOutputStream = new FileOutputStream(file);
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream, encoding));
      Writer writer = new OutputStreamWriter(fileOutputStream, encoding);
      int content;
      while ((content = bufferedReader.read()) != -1) {
        writer.write(content);
      }
      writer.flush();

      return SUCCESS;
    } catch (final FileNotFoundException e) {
      logger.error(e.getMessage(), e);
    } catch (final IOException e) {
      logger.error(e.getMessage(), e);
    } finally {
      if (null != fileOutputStream) {
        try {
          fileOutputStream.close();
        } catch (final IOException e) {
          logger.error(e.getMessage(), e);
        }
      }
      // This also closes the caller's stream; if the destination could not be opened, the reader
      // was never made and the stream stays open.
      if (null != bufferedReader) {
        try {
          bufferedReader.close();
        } catch (final IOException e) {
          logger.error(e.getMessage(), e);
        }
      }
    }

    return FAILED;
  }

  public static void main(String[] args) {
    // Deletes a fixed folder and everything under it.
    boolean result = deleteRecursive(new File("C:\\ClassProperties\\"));

    logger.debug("result:" + result);
  }

}
