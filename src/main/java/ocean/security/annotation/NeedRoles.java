/*
 * Runtime annotation for types and methods naming one role value, which defaults to
 * CommonConstants.ROLE_DEFAULT, plus a roles array that is empty by default.
 */
package ocean.security.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ocean.security.CommonConstants;

/**
 * 需要哪些权限才能访问本函数?
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedRoles {
    String value() default CommonConstants.ROLE_DEFAULT;
    String[] roles() default {};
}
