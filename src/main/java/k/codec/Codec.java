/*
 * Interface for codecs that stream encoded or decoded bytes to an OutputStream. Both methods
 * return the number of bytes written.
 */
package k.codec;

import java.io.IOException;
import java.io.OutputStream;

public interface Codec
{
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;
    
    int decode(String data, OutputStream out) throws IOException;
}
