/*
 * Runtime-retained type annotation listing the ids of controllers the annotated type follows; the
 * array has no default.
 */
package org.mimevia.ginger.server.sm.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ ElementType.TYPE })
public @interface Follows {
    public String[] controllerIds();

}
