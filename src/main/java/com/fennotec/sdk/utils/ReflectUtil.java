package com.fennotec.sdk.utils;

import com.evlato.sdk.utils.ReflectUtils;

public class ReflectUtil {

    /**
     * Calls the no-argument method of that name (a static one when target is null).
     */
    public static Object invoke(Class<?> clazz, Object target, String method) throws Exception {
        return ReflectUtils.invokeMethod(clazz, target, method, new Class[0]);
    }
}
