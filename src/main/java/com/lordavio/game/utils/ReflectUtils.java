/*
 * Reads a named field from an object by reflection, returning null when the field is missing or
 * cannot be read.
 */
package com.lordavio.game.utils;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public class ReflectUtils {
    public static Object getFieldValue(Object target,String fieldName){
        Object value=null;
        // getDeclaredField searches only the object's runtime class, so a field declared in a
        // superclass is not found. A null target throws here.
        Field field=getDeclaredField(target.getClass(),fieldName);
        if(field!=null){
            field.setAccessible(true);
            try {
                value=field.get(target);
            }catch (Throwable throwable){

            }

        }
        return value;
    }
    public static Field getDeclaredField(Class<?> clazz,String fieldName){
        if(clazz!=null){
            try {
                return clazz.getDeclaredField(fieldName);
            }catch (Throwable e){

            }
        }
        return null;
    }
}
