/*
 * Tests HexUtil and the Base64Holder.base64 codec: round trips, hex case, Base64 padding, and
 * whitespace that decoding skips. Both helpers also check that the count each call returns equals
 * the bytes written to the stream.
 */
package k.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CodecTest {

  private static String base64(byte[] data) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int n = Base64Holder.base64.encode(data, 0, data.length, out);
    assertEquals(out.size(), n);
    return out.toString("US-ASCII");
  }

  private static byte[] unbase64(String text) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int n = Base64Holder.base64.decode(text, out);
    assertEquals(out.size(), n);
    return out.toByteArray();
  }

  @Test
  public void hexRoundTripIsLowerCaseAndReadsEitherCase() {
    byte[] data = {0, 1, (byte) 0xa5, -1, 0x7f};
    byte[] hex = HexUtil.encodeHex(data);
    // Hex output is lower case, two characters per byte.
    assertEquals("0001a5ff7f", new String(hex, StandardCharsets.US_ASCII));
    assertArrayEquals(data, HexUtil.decodeHex("0001a5ff7f"));
    assertArrayEquals(data, HexUtil.decodeHex("0001A5FF7F"));
    // Offset 2 and count 2 take data[2] and data[3], 0xa5 and 0xff.
    assertEquals("a5ff", new String(HexUtil.encodeHexRange(data, 2, 2), StandardCharsets.US_ASCII));
  }

  @Test
  public void hexDecodeSkipsWhitespaceBetweenDigitsAndAtTheEnd() {
    assertArrayEquals(new byte[] {(byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef},
        HexUtil.decodeHex(" d e\tad\r\nbe ef \n\t "));
  }

  @Test
  public void base64PadsTheLeftoverBytesAndRoundTrips() throws Exception {
    assertEquals("TWFu", base64("Man".getBytes(StandardCharsets.US_ASCII)));
    assertEquals("TWE=", base64("Ma".getBytes(StandardCharsets.US_ASCII)));
    // 'M' is 0x4D, bits 01001101. Its first six bits 010011 give 19, 'T'. The last two bits padded
    // with zeros, 010000, give 16, 'Q', then two '=' characters.
    assertEquals("TQ==", base64("M".getBytes(StandardCharsets.US_ASCII)));
    byte[] data = new byte[256];
    for (int i = 0; i < data.length; i++) data[i] = (byte) i;
    // Lengths 1 to 7 cover each remainder modulo 3, within one quartet and across several.
    for (int len = 1; len <= 7; len++) {
      byte[] part = java.util.Arrays.copyOf(data, len);
      assertArrayEquals(part, unbase64(base64(part)));
    }
    // Covers every byte value from 0 to 255.
    assertArrayEquals(data, unbase64(base64(data)));
  }

  @Test
  public void base64DecodeSkipsWhitespaceBetweenQuartetsAndAtTheEnd() throws Exception {
    // The 10 bytes give 12 characters: two full quartets and a final one with two '=' characters.
    assertArrayEquals("Many hands".getBytes(StandardCharsets.US_ASCII),
        unbase64("TWFu\r\neSBo YW5k\n\tcw==  \r\n"));
  }
}
