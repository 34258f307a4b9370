/*
 * Encodes bytes to standard Base64 text and decodes it back, writing each output byte to an
 * OutputStream and returning the count written. The constructor fills decodeTable from alphabet,
 * so the two must stay in step. Encode pads with '='. Decode trims trailing whitespace, skips
 * whitespace between characters and handles the final four-character group separately to read the
 * padding.
 */
package k.codec;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec implements Codec
{
    public final byte[] alphabet = {
        'A','B','C','D','E','F','G','H',
        'I','J','K','L','M','N','O','P',
        'Q','R','S','T','U','V','W','X',
        'Y','Z','a','b','c','d','e','f',
        'g','h','i','j','k','l','m','n',
        'o','p','q','r','s','t','u','v',
        'w','x','y','z','0','1','2','3',
        '4','5','6','7','8','9','+','/'};

    /**
     * Indexed by character code; characters outside alphabet, including '=', stay 0.
     */
    public final byte[] decodeTable = new byte[128];

   
    public Base64Codec()
    {
        for (int i = 0; i < alphabet.length; i++)
        {
            decodeTable[alphabet[i]] = (byte)i;
        }
    }

    
    @Override
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException
    {
		// Whole 3-byte groups are encoded in the loop and the 1 or 2 leftover bytes in the switch.
		// For example, length 7 gives modulus 1 and dataLength 6.
		int modulus = length % 3;
		int dataLength = (length - modulus);
		int a1, a2, a3;
		for (int i = off; i < off + dataLength; i += 3)
		{
			a1 = data[i] & 0xff;
			a2 = data[i + 1] & 0xff;
			a3 = data[i + 2] & 0xff;

			// Each 3-byte group splits into four 6-bit values. For example, bytes 77, 97, 110 give
			// 19, 22, 5, 46, which are written as "TWFu".
			out.write(alphabet[(a1 >>> 2) & 0x3f]);
			out.write(alphabet[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
			out.write(alphabet[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
			out.write(alphabet[a3 & 0x3f]);
		}
		

		switch (modulus)
		{
			case (0):
				break;
			case (1):
				a1 = data[off + dataLength] & 0xff;
				out.write(alphabet[(a1 >>> 2) & 0x3f]);
				out.write(alphabet[(a1 << 4) & 0x3f]);
				out.write('=');
				out.write('=');
				break;
			case (2):
				a1 = data[off + dataLength] & 0xff;
				a2 = data[off + dataLength + 1] & 0xff;
				out.write(alphabet[(a1 >>> 2) & 0x3f]);
				out.write(alphabet[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
				out.write(alphabet[(a2 << 2) & 0x3f]);
				out.write('=');
				break;
		}

		// Returns the number of characters written. For example, length 7 gives 2*4 + 4 = 12.
		return ((dataLength/3) * 4) + ((modulus == 0) ? 0 : 4);
    }

    
    @Override
    public int decode(String data, OutputStream out) throws IOException
    {
        byte b1, b2, b3, b4;

        int i;
        int length = 0;
        int end = data.length();
        
        while (end > 0)
        {
            if (!isWhitespace(data.charAt(end - 1)))
            {
                break;
            }
            
            end--;
        }
        
        // finish is end minus 4, so the final four characters are left for the padding checks
        // after the loop.
        int finish = end - 4;

        i = skipWhitespace(data, 0, finish);
        while (i < finish)
        {
            b1 = decodeTable[data.charAt(i++)];

            i = skipWhitespace(data, i, finish);

            b2 = decodeTable[data.charAt(i++)];

            i = skipWhitespace(data, i, finish);

            b3 = decodeTable[data.charAt(i++)];

            i = skipWhitespace(data, i, finish);

            b4 = decodeTable[data.charAt(i++)];

            // Four 6-bit values rebuild three bytes. OutputStream.write keeps only the low 8 bits,
            // so bits shifted above them are dropped.
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);
            
            length += 3;
            
            i = skipWhitespace(data, i, finish);
        }

        char b1c, b2c, b3c, b4c;
        
        b1c = data.charAt(finish);
        b2c = data.charAt(finish + 1);
        b3c = data.charAt(finish + 2);
        b4c = data.charAt(finish + 3);
        
        // '=' in the third position means one data byte, and '=' only in the fourth means two;
        // otherwise the group is full. For example, "TQ==" gives 77 and "TWE=" gives 77, 97.
        if (b3c == '=')
        {
            b1 = decodeTable[b1c];
            b2 = decodeTable[b2c];
            out.write((b1 << 2) | (b2 >> 4));
            
            length += 1;
        }
        else if (b4c == '=')
        {
            b1 = decodeTable[b1c];
            b2 = decodeTable[b2c];
            b3 = decodeTable[b3c];
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            
            length += 2;
        }
        else
        {
            b1 = decodeTable[b1c];
            b2 = decodeTable[b2c];
            b3 = decodeTable[b3c];
            b4 = decodeTable[b4c];
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);
            
            length += 3;
        }
        
        return length;
    }
    
    public final boolean isWhitespace(char c)
    {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Returns the first index at or after index that is not whitespace, stopping at limit.
     */
    public final int skipWhitespace(String s, int index, int limit)
    {
        while (index < limit && isWhitespace(s.charAt(index)))
        {
            index++;
        }
        
        return index;
    }
}
