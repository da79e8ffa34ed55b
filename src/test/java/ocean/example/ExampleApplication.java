/*
 * Spring Boot application used by the tests: it adds the RequestBodyBranch argument resolver to
 * Spring MVC and declares on RabbitMQ one queue bound to a fanout exchange and a direct exchange.
 * The direct exchange carries two bindings, with keys account and phone. The queue therefore
 * receives every fanout message plus direct messages sent with either key, and receive logs each
 * one.
 */
package ocean.example;

import java.util.List;

import ocean.amqp.QueueBinding;
import ocean.mvc.RequestBodyBranchMethodArgumentResolver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Example application: registers the branch resolver for {@link ExampleController} and declares a
 * queue bound to two exchanges in the three {@link QueueBinding} forms on the local RabbitMQ server.
 */
@SpringBootApplication
public class ExampleApplication implements WebMvcConfigurer {
    /**
     * Shared by the queue bean, the name-only binding and the listener, so all three refer to one
     * queue.
     */
    static final String QUEUE = "ocean.example";

    private static final Logger log = LoggerFactory.getLogger(ExampleApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // Needed for ExampleController's RequestBodyBranch parameters to be filled.
        resolvers.add(new RequestBodyBranchMethodArgumentResolver());
    }

    @Bean
    public FanoutExchange fanoutExchange() {
        // Non-durable and auto-delete, so it does not outlive the bindings that use it.
        return new FanoutExchange("ocean.example.fanout", false, true);
    }

    @Bean
    public DirectExchange directExchange() {
        return new DirectExchange("ocean.example.direct", false, true);
    }

    @Bean
    public Queue queue() {
        // Non-durable, non-exclusive, auto-delete: the broker removes it once its last consumer,
        // this application's listener, stops.
        return new Queue(QUEUE, false, false, true);
    }

    @Bean
    public QueueBinding fanoutBinding(FanoutExchange fanoutExchange, Queue queue) {
        return new QueueBinding(fanoutExchange, queue);
    }

    @Bean
    public QueueBinding directBinding(DirectExchange directExchange, Queue queue) {
        return new QueueBinding(directExchange, queue, "account");
    }

    @Bean
    public QueueBinding namedBinding() {
        // Refers to the exchange and queue by name only, so these strings must stay equal to the
        // names in directExchange and QUEUE.
        return new QueueBinding("ocean.example.direct", QUEUE, "phone");
    }

    @RabbitListener(queues = QUEUE)
    public void receive(String message) {
        log.info("Received {}", message);
    }
}
