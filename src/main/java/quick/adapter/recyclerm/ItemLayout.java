/*
 * Runtime-retained annotation carrying a layout resource id, defaulting to 0.
 */
package quick.adapter.recyclerm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface ItemLayout {
    int value() default 0;
}
