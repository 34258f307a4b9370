/*
 * Shares one Base64Codec instance through a static field typed as the Codec interface.
 */
package k.codec;

public class Base64Holder
{
	
	static public final Codec base64 = new Base64Codec();
}
