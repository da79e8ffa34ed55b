package ocean.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <html><body><b>
 * 分布式缓存注解。此注解用于 REDIS 数据存取处
 * </b>
 * <br><pre>
 * 在需要获取缓存的“机器”地方上加注解, 这样会"自动"作缓存提取(自动"返回缓存"或"返回真实服务"然后"缓存").
 * </pre>
 * <br></body></html>
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DistributedCache {
    /**
     * 默认的 key 前缀
     * @return 前缀
     */
    String prefix() default "";

    /**数据生命周期*/
    Lifecycle life() default Lifecycle.ONEHOUR;

    /**数据描述*/
    String describe();

    /**
     * 获取 Redis 模版 Bean名称
     * @return Bean 名称 {@link org.springframework.data.redis.core.RedisTemplate}
     */
    String templateName();
}
