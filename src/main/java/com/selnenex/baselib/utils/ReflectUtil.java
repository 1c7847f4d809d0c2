package com.selnenex.baselib.utils;

public class ReflectUtil {
    /**
     * 根据类全名，返回该类实例.
     *
     * @param classFullName 类全路径名称
     * @return 该类实例
     * @throws InstantiationException instance
     * @throws IllegalAccessException access exception
     * @throws ClassNotFoundException class no found
     */
    public static Object getClassInstance(String classFullName) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Needs an accessible no-argument constructor. Class.newInstance also rethrows any
        // exception that constructor throws, checked ones included.
        return Class.forName(classFullName).newInstance();
    }
}
