/*
 * Static helpers around one shared HexCodec that collect output in a ByteArrayOutputStream and
 * return it as a byte array; for example, encodeHex of {0x1f} returns the ASCII bytes of "1f". An
 * IOException from the codec, such as an odd digit count on decode, is rethrown as a
 * RuntimeException whose message includes the original one.
 */
package k.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HexUtil
{
    static public final Codec hexCodec = new HexCodec();

    static public byte[] decodeHex(String hexString)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        
        try
        {
            hexCodec.decode(hexString, stream);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }
        
        return stream.toByteArray();
    }
    
    static public byte[] encodeHex(byte[] data)
    {
        return encodeHexRange(data, 0, data.length);
    }
    
    static public byte[] encodeHexRange(byte[] data, int offset, int length)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        
        try
        {
            hexCodec.encode(data, offset, length, stream);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
        
        return stream.toByteArray();
    }
}
