/*
 * Writes raw image bytes to a file, optionally prefixed with a header built in memory.
 * SaveImageToTiff has writeTiffHeader fill a ByteArrayOutputStream with fixed bytes, a tag count
 * and tag entries written through writeTag, writeWord and writeDWord. It then appends the data and
 * passes the whole buffer to SaveImage. SaveImageToJPEG copies the bytes unchanged, so no
 * conversion happens here.
 */
package my.com.calraren.util.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import my.com.calraren.util.logging.Logger;

public class ImageUtils {

  private static final Logger logger = Logger.getLogger(ImageUtils.class);

  /**
   * @return true once the file is written, false when it cannot be.
   */
  public static boolean SaveImage(byte[] data, String filename) {
    // data must not be null: its length is read before the try block.
    logger.debug(">:SaveImage:" + data.length + ":" + filename);
    logger.debug(new File(filename).getAbsolutePath());
    // Creates or truncates the file; errors are printed and logged at debug level, and false is
    // returned.
    try (FileOutputStream fos = new FileOutputStream(filename)) {
      fos.write(data);
      logger.debug("Document: " + filename);
      return true;
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
      logger.debug("FileNotFound Exception: " + ex.getMessage());
    } catch (IOException ex) {
      ex.printStackTrace();
      logger.debug("IO Exception: " + ex.getMessage());
    }
    return false;
  }

  public static boolean SaveImageToTiff(byte[] data, String filename, int w, int h, int resolution) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    writeTiffHeader(bos, w, h, resolution);
    try {
      bos.write(data);
    } catch (IOException ex) {
      logger.debug("IO Exception: r" + ex.getMessage());
    }

    return SaveImage(bos.toByteArray(), filename);
  }

  /**
   * Save image to JPEG format
   * 
   * @param data
   * @param filename
   */
  public static boolean SaveImageToJPEG(byte[] data, String filename) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      bos.write(data);
    } catch (IOException ex) {
      logger.debug("IO Exception: r" + ex.getMessage());
    }

    return SaveImage(bos.toByteArray(), filename);
  }

  /**
   * Parses i as hex with a trailing 'h', octal with a trailing 'o', else decimal, then writes four
   * bytes lowest first. Example: "-256" is 0xFFFFFF00 and writes 00 FF FF FF.
   */
  public static void writeDWord(String i, ByteArrayOutputStream bos) {
    int value = 0;
    if (i.endsWith("h")) {
      value = Integer.parseInt(i.substring(0, i.length() - 1), 16);
    } else if (i.endsWith("o")) {
      value = Integer.parseInt(i.substring(0, i.length() - 1), 8);
    } else {
      value = Integer.parseInt(i);
    }
    bos.write(value & 0xff);
    bos.write((value >> 8) & 0xff);
    bos.write((value >> 16) & 0xff);
    bos.write((value >> 24) & 0xff);
  }

  public static void writeWord(String i, ByteArrayOutputStream bos) {
    int value = 0;
    if (i.endsWith("h")) {
      value = Integer.parseInt(i.substring(0, i.length() - 1), 16);
    } else if (i.endsWith("o")) {
      value = Integer.parseInt(i.substring(0, i.length() - 1), 8);
    } else {
      value = Integer.parseInt(i);
    }
    bos.write(value & 0xff);
    // write(int) keeps only the low 8 bits, so a value above 65535 loses its upper part. Example:
    // "1Ah" writes 1A 00.
    bos.write(value >> 8);
  }

  /**
   * Each entry takes 12 bytes: two 2-byte fields, then two 4-byte fields.
   */
  public static void writeTag(String TagId, String dataType, String DataCount, String DataOffset,
      ByteArrayOutputStream bos) {
    writeWord(TagId, bos);
    writeWord(dataType, bos);
    writeDWord(DataCount, bos);
    writeDWord(DataOffset, bos);
  }

  public static void writeTiffHeader(ByteArrayOutputStream bos, int w, int h, int resolution) {
    String[] headerValues = {"49", "49", "2a", "00", "08", "00", "00", "00"};
    int[] longinf = {0, 200, 1, 203, 1, 230};
    int tagCount = 16;

    // This is an int product, so sizes whose product exceeds Integer.MAX_VALUE wrap around.
    int length = w * h;

    for (int i = 0; i < headerValues.length; i++) {
      bos.write(Integer.parseInt(headerValues[i], 16));
    }

    // Matches the sixteen writeTag calls below; adding or removing a tag means changing this
    // count.
    writeWord("" + tagCount, bos);

    writeTag("254", "04", "01", "00000000h",bos);
    writeTag("256", "03", "01", "" + w,bos);
    writeTag("257", "03", "01", "" + h,bos);
    writeTag("258", "03", "01", "00000008h",bos);
    writeTag("259", "03", "01", "00000001h",bos);
    writeTag("262", "03", "01", "00000001h",bos);
    writeTag("266", "03", "01", "00000001h",bos);
    writeTag("270", "02", "01", "-256",bos);
    writeTag("273", "04", "01", "230",bos);
    writeTag("277", "03", "01", "01",bos);
    writeTag("278", "04", "01", "" + h,bos);
    writeTag("279", "04", "01", "" + length,bos);
    writeTag("282", "05", "01", "210",bos);
    writeTag("283", "05", "01", "218",bos);
    writeTag("292", "04", "01", "00000000h",bos);
    writeTag("296", "03", "01", "00000002h",bos);

    writeDWord("0", bos);

    // Only index 3 depends on these bands. Examples: 100 gives 101, 150 keeps 150, 200 gives 203,
    // and 300 keeps 300.
    if (resolution < 119) {
      longinf[3] = 101;
    } else if (resolution < 180) {
      longinf[3] = resolution;
    } else if (resolution < 235) {
      longinf[3] = 203;
    } else {
      longinf[3] = resolution;
    }

    // Index 1 always takes the resolution unchanged, replacing the initial 200.
    longinf[1] = resolution;

    // The header totals 8 + 2 + 16*12 + 4 + 6*4 = 230 bytes, so data appended by SaveImageToTiff
    // begins at offset 230.
    for (int i = 0; i < longinf.length; i++) {
      writeDWord(""+longinf[i],bos);
    }
  }

}
