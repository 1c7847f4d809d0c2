/*
 * Provides null-tolerant static helpers for equality, string conversion and ordering, and boxes or
 * unboxes long and int arrays element by element. The private constructor throws AssertionError,
 * so even a reflective instantiation fails.
 */
package com.selnenex.sdkhubv2.util;

public class ObjectUtils
{
    private ObjectUtils()
    {
        throw new AssertionError();
    }

    public static boolean isEquals(Object actual, Object expected)
    {
        // The identity check short-circuits, so two nulls are equal and a null never equals a
        // non-null.
        return actual == expected || (actual == null ? expected == null : actual.equals(expected));
    }

    public static String nullStrToEmpty(Object obj)
    {
        // Returns "" for null and a String unchanged; any other object goes through toString.
        return obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString());
    }

    public static Long[] transformLongArray(long[] sourceArray)
    {
        Long[] destinationArray = new Long[sourceArray.length];
        for (int i = 0; i < sourceArray.length; i++)
        {
            // Each element is autoboxed into a new array of the same length.
            destinationArray[i] = sourceArray[i];
        }
        return destinationArray;
    }

    public static long[] transformLongArray(Long[] sourceArray)
    {
        long[] destinationArray = new long[sourceArray.length];
        for (int i = 0; i < sourceArray.length; i++)
        {
            // Unboxing a null element throws NullPointerException.
            destinationArray[i] = sourceArray[i];
        }
        return destinationArray;
    }

    public static Integer[] transformIntArray(int[] sourceArray)
    {
        Integer[] destinationArray = new Integer[sourceArray.length];
        for (int i = 0; i < sourceArray.length; i++)
        {
            destinationArray[i] = sourceArray[i];
        }
        return destinationArray;
    }

    public static int[] transformIntArray(Integer[] sourceArray)
    {
        int[] destinationArray = new int[sourceArray.length];
        for (int i = 0; i < sourceArray.length; i++)
        {
            // Unboxing a null element throws NullPointerException.
            destinationArray[i] = sourceArray[i];
        }
        return destinationArray;
    }

    public static <V> int compare(V o1, V o2)
    {
        if (o1 == null)
        {
            // Nulls sort first: compare(null, x) is -1, compare(x, null) is 1 and compare(null,
            // null) is 0.
            return o2 == null ? 0 : -1;
        }
        else if (o2 == null)
        {
            return 1;
        }

        // Non-null values must be Comparable, or the cast throws ClassCastException.
        return ((Comparable) o1).compareTo(o2);
    }

}
