/*
 * Marks a field for JsonUtils with the key it is read from and written to. It is kept at runtime
 * so reflection can see it.
 */
package com.uc.push.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key of a field; JsonUtils maps only fields that carry it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonName {
    String value();
}
