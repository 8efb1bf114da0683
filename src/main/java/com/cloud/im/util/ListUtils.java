package com.cloud.im.util;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public class ListUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isNotEmpty(Object object) {
        return object != null;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isValid(Object object) {
        return object != null;
    }

    public static boolean fileExists(String path) {
        return isNotEmpty(path) && new File(path).exists();
    }
}
