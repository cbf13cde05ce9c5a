package com.rentafen.broker.widget.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads, writes and calls members by name, private ones and those declared in a superclass
 * included. Errors are thrown to the caller; a failure inside an invoked method arrives as an
 * InvocationTargetException whose cause is that failure.
 */
public class ReflectionUtil {

  public static Object getValue(Object target, String name) throws Exception {
    // Lookup starts at the runtime class, so a subclass field hides a same-named one above it.
    // Target must not be null.
    return findField(target.getClass(), name).get(target);
  }

  public static void setValue(Object target, String name, Object value) throws Exception {
    findField(target.getClass(), name).set(target, value);
  }

  public static Object invoke(Object target, String name, Class<?>[] types, Object[] values)
      throws Exception {
    for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
      try {
        // Types must equal the declared parameter types exactly. The nearest declaration wins, so
        // an override is found before the method it overrides.
        Method method = type.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target, values);
      } catch (NoSuchMethodException ignored) {
        // Looks further up the hierarchy.
      }
    }
    throw new NoSuchMethodException(name);
  }

  private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
    for (; type != null; type = type.getSuperclass()) {
      try {
        // The nearest declaring class wins; fields are read as declared, with no conversion.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException ignored) {
        // Looks further up the hierarchy.
      }
    }
    throw new NoSuchFieldException(name);
  }
}
