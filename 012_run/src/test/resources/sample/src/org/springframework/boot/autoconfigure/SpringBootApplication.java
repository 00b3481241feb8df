package org.springframework.boot.autoconfigure;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The sample's own marker of the name that application classes carry (the sample needs no library). */
@Retention(RetentionPolicy.RUNTIME)
public @interface SpringBootApplication {
}
