/*
 * Runtime-visible annotation for types, holding a required string value and an enabled flag that
 * defaults to false.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiInfo {
    String value();
    boolean enabled() default false;
}
