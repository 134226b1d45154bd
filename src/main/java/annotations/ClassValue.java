package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Annotation to specify a class value
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassValue {
    // The class that this annotation specifies
    Class value();
}
