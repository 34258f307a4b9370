/*
 * Checked exception built from a message alone; its printStackTrace override only calls the
 * inherited one.
 */
package k.error;

public class SimpleException 
extends Exception 
{
    
    public SimpleException(String message) 
    {
        super(message);
    }
    
    @Override
    public void printStackTrace()
    {
        super.printStackTrace();
    }
}
