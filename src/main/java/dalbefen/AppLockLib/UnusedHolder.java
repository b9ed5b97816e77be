/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package dalbefen.AppLockLib;

public final class UnusedHolder
{
}
