/*
 * Empty abstract base class that declares no fields or methods for subclasses.
 */
package k.core;

public abstract class BaseComponent
{
}
