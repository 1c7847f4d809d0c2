/*
 * Loads a class by its full name and creates an instance through its no-argument constructor.
 */
package com.selnenex.baselib.utils;

public class ClassUtil {
    public static Object getClassInstance(String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Class<?> clazz=Class.forName(className);
        return clazz.newInstance();
    }
}
