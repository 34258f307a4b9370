/*
 * Checked exception that keeps its cause in its own public field, which getCause returns.
 */
package k.core.error;

public class WrappedException
extends Exception
{
	public Throwable	cause;
	
	public WrappedException (String message, Throwable cause)
	{
		super(message);
		this.cause = cause;
	}
	
	@Override
	public Throwable getCause ()
	{
		return this.cause;
	}
}
