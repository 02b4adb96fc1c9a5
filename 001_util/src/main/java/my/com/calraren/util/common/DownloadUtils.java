package my.com.calraren.util.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import my.com.calraren.util.logging.Logger;

public class DownloadUtils {

  private final static Logger logger = Logger.getLogger(DownloadUtils.class);

  /**
   * Download file from a URL to local storage. File will be skipped if it exists and its modified
   * date equals the remote one.
   * 
   * @param downloadUrl
   * @param destinationFilePath
   * @return destination file full path if success.
   */
  public static String downloadFile(final String downloadUrl, String destinationFilePath) {
    logger.info(">:downloadFile:" + downloadUrl);

    String result = null;

    // The name is everything after the last '/', e.g. .../icba9/ansi.txt gives ansi.txt; a URL
    // without '/' is rejected and null is returned.
    int filePathIndex = downloadUrl.lastIndexOf('/');
    if (filePathIndex != -1) {
      String fileName = downloadUrl.substring(filePathIndex + 1, downloadUrl.length());

      InputStream in = null;
      FileOutputStream fos = null;
      try {
        URL url = new URL(downloadUrl);
        URLConnection urlConn = url.openConnection();

        // Bypass cached copies so the timestamp check sees the server's current value.
        urlConn.setUseCaches(false);

        urlConn.setDoOutput(true);
        urlConn.setDoInput(true);
        File file = new File(destinationFilePath, fileName);

        // This is an exact millisecond match against the stamp set after the last download. A
        // server sending no Last-Modified reports 0, which forces a download.
        boolean proceedWithDownload =
            (!file.exists()) || (urlConn.getLastModified() != file.lastModified());
        if (proceedWithDownload) {
          in = urlConn.getInputStream();
          fos = new FileOutputStream(file);

          int fileByte;
          while ((fileByte = in.read()) != -1) {
            fos.write(fileByte);
          }

          // Closed first, so that no later write changes the time copied from the server, and the
          // next call's comparison can match.
          fos.close();
          file.setLastModified(urlConn.getLastModified());
          logger.info("downloadFile successfully. " + downloadUrl + " to " + file.getAbsolutePath());

          // Set only after a download, so a skip and an error both return null.
          result = file.getAbsolutePath();

        } else {
          logger.info("downloadFile halt. File existed or not modified.");
        }

      } catch (MalformedURLException e) {
        logger.error("downloadFile MalformedURLException.", e);
      } catch (IOException e) {
        logger.error("downloadFile IOException.", e);
      } finally {
        try {
          if (null != fos) {
            fos.close();
          }
          if (null != in) {
            in.close();
          }
        } catch (IOException e) {
          logger.error("downloadFile IOException.", e);
        }
      }

    } else {
      logger.info("Invalid downloadUrl." + downloadUrl);
    }
    logger.info("<:downloadFile:" + result);

    return result;
  }

  /**
   * ICBA9
   * 
   * http://localhost:8080/examples/icba9/ansi.txt http://localhost:8080/examples/icba10/ansi.txt
   * 
   * http://localhost:8080/examples/icba9/utf8.txt http://localhost:8080/examples/icba10/utf8.txt
   * 
   * 
   * @param args
   */
  public static void main(String[] args) {

    String workingDirectory = AppUtil.getWorkingDirectory();

    String downloadUrl = "http://localhost:8080/examples/icba9/ansi.txt";
    downloadFile(downloadUrl, workingDirectory);

    downloadUrl = "http://localhost:8080/examples/icba9/utf8.txt";
    downloadFile(downloadUrl, workingDirectory);

  }

}
