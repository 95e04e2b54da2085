/*
 * Source-retained method annotation naming a result type and whether it is a collection; absent
 * from class files.
 */
package org.mimevia.ginger.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface ReturnType {
    Class<?> value();
    boolean isCollection() default false;
}
