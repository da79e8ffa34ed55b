/*
 * Runtime-visible, documented annotation for types, holding one optional text value that is empty
 * by default.
 */
package ocean.mybatis.type;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <html><body><b>
 * 描述说明用
 * </b>
 * <br>
 * <h4>
 * 用在各种接口或方法中用以描述其作用
 * </h4>
 * </body></html>
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Description {
    // Text readable by reflection at run time, empty unless given.
    String value() default "";
}
