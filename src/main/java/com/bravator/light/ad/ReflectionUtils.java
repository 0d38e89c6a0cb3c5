/*
 * Sets a field by name through reflection, searching the target's class and then each superclass.
 * Non-public fields, and fields of non-public classes, are made accessible first.
 */
package com.bravator.light.ad;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectionUtils
{
  private ReflectionUtils()
  {
  }

  public static void setFieldValue(Object target, String name, Object value)
  {
    Field field = findField(target.getClass(), name);
    // A name not found in any class below Object raises IllegalArgumentException.
    if (field == null)
      throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
    if ((!Modifier.isPublic(field.getModifiers())) || (!Modifier.isPublic(field.getDeclaringClass().getModifiers())))
      field.setAccessible(true);
    try {
      field.set(target, value);
    }
    catch (IllegalAccessException e) {
    }
  }

  /**
   * Returns the first declaration found, so a subclass field hides a superclass field of the same
   * name; Object itself is not searched.
   */
  private static Field findField(Class clazz, String name) { while (clazz != Object.class)
      try {
        return clazz.getDeclaredField(name);
      } catch (NoSuchFieldException e) {
        clazz = clazz.getSuperclass();
      }
    return null;
  }
}
