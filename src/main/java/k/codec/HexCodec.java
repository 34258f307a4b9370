/*
 * Converts bytes to lowercase hexadecimal text and back, streaming to an OutputStream. decodeTable
 * maps both letter cases to digit values and every other character below 128 to -1. Decode skips
 * whitespace, combines digit pairs into bytes, and throws IOException on a lone trailing digit or
 * a non-hex character.
 */
package k.codec;

import java.io.IOException;
import java.io.OutputStream;

public class HexCodec implements Codec
{
    public final byte[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}; 

    public final byte[] decodeTable = new byte[128];
    
    public HexCodec()
    {
        // Characters that are not hex digits stay -1, so decode can refuse them.
        java.util.Arrays.fill(decodeTable, (byte)-1);
        for (int i = 0; i < hexDigits.length; i++)
        {
            decodeTable[hexDigits[i]] = (byte)i;
        }
        
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }
    
    
    @Override
    public int encode(byte[] data, int offset, int length, OutputStream out) throws IOException
    {
		for (int i = offset; i < (offset + length); i++) 
        {
			 // Masking with 0xff turns a negative byte into 0–255 before the high and low nibbles
			 // pick digits. For example, -1 becomes 255 and is written as "ff".
			 int v = data[i] & 0xff;
			 
			 out.write(hexDigits[(v >>> 4)]);
			 out.write(hexDigits[(v & 0xf)]);
		}

		return length * 2;
	}

    
	@Override
	public int decode(String hexString, OutputStream out) throws IOException
    {
        int length = 0;
        int i = 0;
        int end = hexString.length();

        for (; end > 0; end--)
        {
            if (!isWhitespace(hexString.charAt(end - 1)))
            {
                break;
            }
        }

        while (i < end)
        {
            while (i < end && isWhitespace(hexString.charAt(i)))
            {
                i++;
            }
            byte b1 = decodeTable[hexString.charAt(i++)];
            while (i < end && isWhitespace(hexString.charAt(i)))
            {
                i++;
            }
            // Trailing whitespace was trimmed above, so reaching end here means the last digit has
            // no partner.
            if (i == end)
            {
                throw new IOException("odd number of hex digits");
            }
            byte b2 = decodeTable[hexString.charAt(i++)];
            // Each value is -1 or 0–15, so ORing them is negative only when at least one character
            // is invalid.
            if ((b1 | b2) < 0)
            {
                throw new IOException("invalid characters in Hex string");
            }
            
            out.write((b1 << 4) | b2);
            
            length++;
        }

		return length;
	}
    
    public final boolean isWhitespace(char c)
    {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }
}
