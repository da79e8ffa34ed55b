package ocean.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <html><body><b>
 * 此注解用于获取登录令牌中的 account 函数在 @Restful 注解的方法中
 * 比如：
 * public String method(@SessionAccount String loginAccount, int paramA,int paramB) {...}
 * 作用等于如下的 Java 代码
 * String loginAccount = SecurityContextHolder.getContext().getAuthentication().getName();
 * </b></body></html>
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SessionAccount {
    // Kept at runtime so a resolver can find it on the parameter. value defaults to empty.
    String value() default "";
}
