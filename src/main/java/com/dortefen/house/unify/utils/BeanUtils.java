/*
 * Copies property values between objects by reflection, pairing each source method named getXxx
 * with a target method named setXxx. copy delegates to copyExclude with no exclusions. copyExclude
 * scans public methods and skips listed names case-insensitively. copyInclude scans only methods
 * declared on each class and copies just the names listed, with their first letter lowercased.
 * Both leave the target's value unchanged when the getter returns null or an empty collection.
 */
package com.dortefen.house.unify.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 对象之间的相同属性相互赋值
 */
public class BeanUtils {

    public static void copy(Object source, Object target) throws Exception {
        copyExclude(source, target, null);
    }

    /**
     * A null or empty ignoreProperties copies every matched pair.
     */
    public static void copyExclude(Object source, Object target, String[] ignoreProperties) throws Exception {
        List<String> ignoreList = null;
        if (ignoreProperties != null && ignoreProperties.length > 0) {
            // Lowercased like the getter's property name below, so "userName" matches too.
            ignoreList = new ArrayList<>();
            for (String property : ignoreProperties) {
                ignoreList.add(property.toLowerCase());
            }
        }
        // getMethods includes inherited public methods, so getters and setters declared in
        // superclasses are copied as well.
        Method[] sourceMethods = source.getClass().getMethods();
        Method[] targetMethods = target.getClass().getMethods();
        for (int i = 0; i < sourceMethods.length; i++) {
            Method getMethod = sourceMethods[i];
            String getName = getMethod.getName();
            // Names starting with "get" match and the prefix is dropped; getClass is matched too.
            if (getName.startsWith("get")) {
                //过滤掉忽略的属性
                if (ignoreList != null && ignoreList.contains(getName.substring(3).toLowerCase())) {
                    continue;
                }
                // Matched by name alone. When several setters share a name, the first in the array
                // wins. If its parameter type does not fit the value, invoke throws, and fields
                // already copied stay set.
                Method setMethod = findMethodByName(targetMethods, "set" + getName.substring(3));
                if (setMethod != null) {
                    Object obj = getMethod.invoke(source);
                    if (obj != null) {
                        //过滤掉空集合
                        if (obj instanceof Collection<?>) {
                            // Example: an empty ArrayList on the source keeps whatever list the
                            // target already holds.
                            if (((Collection<?>) obj).size() > 0) {
                                setMethod.invoke(target, obj);
                            }
                        } else {
                            setMethod.invoke(target, obj);
                        }
                    }
                }
            }
        }
    }

    public static void copyInclude(Object source, Object target, String[] includeProperties) throws Exception {
        // With no include list nothing is copied, the opposite of copyExclude's null case.
        if (includeProperties == null || includeProperties.length == 0) {
            return;
        }
        List<String> includeList = Arrays.asList(includeProperties);
        // getDeclaredMethods returns only methods declared on the class itself, so inherited
        // getters and setters are not considered here.
        Method[] sourceMethods = source.getClass().getDeclaredMethods();
        Method[] targetMethods = target.getClass().getDeclaredMethods();
        for (int i = 0; i < sourceMethods.length; i++) {
            Method getMethod = sourceMethods[i];
            String getMethodName = getMethod.getName();
            if (getMethodName.startsWith("get")) {
                String getFieldName = getMethodName.substring(3);
                StringBuilder sb = new StringBuilder();
                // Example: getUserName gives "userName", which must appear exactly in
                // includeProperties; "UserName" or "username" would not match.
                sb.append(getFieldName.substring(0, 1).toLowerCase()).append(getFieldName.substring(1));
                if (includeList.contains(sb.toString())) {
                    Method setMethod = findMethodByName(targetMethods, "set" + getMethodName.substring(3));
                    if (setMethod != null) {
                        Object obj = getMethod.invoke(source);
                        if (obj != null) {
                            //过滤掉空集合
                            if (obj instanceof Collection<?>) {
                                if (((Collection<?>) obj).size() > 0) {
                                    setMethod.invoke(target, obj);
                                }
                            } else {
                                setMethod.invoke(target, obj);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first method with exactly this name, or null when none has it.
     */
    public static Method findMethodByName(Method[] methods, String name) {
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) {
                return methods[i];
            }
        }
        return null;
    }
}
