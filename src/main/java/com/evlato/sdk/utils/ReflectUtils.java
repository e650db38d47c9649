/*
 * Calls a method by name and parameter types through reflection, private ones included;
 * getDeclaredMethod finds only methods declared on clazz itself, not inherited ones.
 */
package com.evlato.sdk.utils;

import java.lang.reflect.Method;

// 反射工具类
public class ReflectUtils {

    public static Object invokeMethod(Class<?> clazz, Object obj, String methodName, Class<?>[] parameterTypes, Object... args) throws Exception {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

}
