// Stand-in for the MCF metric annotation (not served by any registry): marks a metric group's method whose value is reported under a name.
package org.ebaysf.mcf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Metric {
    String name();
}
