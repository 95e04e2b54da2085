package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * allow user to override default CAL sub-transaction name,
 * which is derived from ResourceUri and HttpMethod
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface ResourceOperation {
    
    /**
     * CAL sub-transaction name override.
     */
    String calName() default "";
    
}
