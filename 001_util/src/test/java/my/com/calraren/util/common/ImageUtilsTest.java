/*
 * Checks the ImageUtils writers. A TIFF built from raw one-byte pixels must open with ImageIO at
 * its given size. JPEG and image bytes must be saved exactly as given. The word writers must turn
 * hex, octal or decimal strings into little-endian bytes.
 */
package my.com.calraren.util.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageUtilsTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void tiffOpensAsAnImageOfTheGivenSize() throws Exception {
    File tiff = new File(temp.getRoot(), "scan.tif");
    byte[] pixels = new byte[40 * 30];
    pixels[0] = (byte) 200;
    // 40 by 30 pixels at one byte each gives 1200 bytes. Only the first pixel is non-zero.
    ImageUtils.SaveImageToTiff(pixels, tiff.getPath(), 40, 30, 200);
    BufferedImage image = ImageIO.read(tiff);
    assertEquals(40, image.getWidth());
    assertEquals(30, image.getHeight());
    // The expected length is a fixed 230 bytes of header and tags plus one byte per pixel: 230 +
    // 1200 = 1430.
    assertEquals(230 + pixels.length, tiff.length());
    // The first pixel's value 200 reads back from band 0 at (0,0), so rows start at the top-left.
    assertEquals(200, image.getRaster().getSample(0, 0, 0));
  }

  @Test
  public void jpegAndImageAreWrittenAsGiven() throws Exception {
    File jpeg = new File(temp.getRoot(), "cheque.jpg");
    assertTrue(ImageUtils.SaveImageToJPEG(new byte[] {(byte) 0xFF, (byte) 0xD8, 7}, jpeg.getPath()));
    assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8, 7}, Files.readAllBytes(jpeg.toPath()));
    // The folder "no" does not exist, so saving returns false instead of throwing.
    assertFalse(ImageUtils.SaveImage(new byte[] {7}, new File(temp.getRoot(), "no/such.jpg").getPath()));
  }

  @Test
  public void wordsTakeHexOctalAndDecimal() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ImageUtils.writeWord("1Ah", bos);
    ImageUtils.writeWord("17o", bos);
    ImageUtils.writeWord("258", bos);
    ImageUtils.writeDWord("01020304h", bos);
    // "1Ah" is hex 26, giving 1A 00. "17o" is octal 15, giving 0F 00. "258" is decimal 0x0102,
    // giving 02 01. The double word hex 01020304 is written low byte first as 04 03 02 01.
    assertArrayEquals(new byte[] {0x1A, 0, 15, 0, 2, 1, 4, 3, 2, 1}, bos.toByteArray());
  }
}
