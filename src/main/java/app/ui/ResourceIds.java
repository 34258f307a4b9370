/*
 * Groups four constant int arrays under short names. The final modifier only fixes each array
 * reference, so the array contents can still be changed.
 */
package app.ui;

public final class ResourceIds
{ 
    public static final int[] attrIdsA = new int[] {
        2130969421,2130969422,2130969423,2130969484
    };
    
    public static final int[] attrIdsB = new int[] {
        2130969440
    };
    
    public static final int[] attrIdsC = new int[] {
        2130968676,2130968677,2130968699,2130969531,2130969534
    };
    
    public static final int[] attrIdsD = new int[] {
        2130969729,2130969730,2130969731
    };
    
}
