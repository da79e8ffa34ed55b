package ocean.mvc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 此注解用于获取请求参数的方法。 例如：
 * <code>
 * 如果我们在RequestParam上注解 Model.Account 类, 并且 Http请求的类型是 application/json
 * public void modify(@RequestBody @Valid @RequestParam @RequestBodyBranch("account") Account account) {
 *      //  ...
 * }
 *
 * public void modify(@RequestBody @Valid @RequestParam @RequestBodyBranch("phone") Account phone) {
 *      //  ...
 * }
 * </code>
 *</pre>
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestBodyBranch {
    /**分枝*/
    String value();
    /**
     * Every parameter with this annotation is read from the same cached request body, so several
     * branches can come from one request.
     */
    boolean required() default true;
}
