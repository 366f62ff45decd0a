/*
 * A comparison of a value against a type, with the result returned as an int.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

public interface ComparisonOperations<TComparable, TType>
{
    int compare(TComparable value, TType valueType);
}
