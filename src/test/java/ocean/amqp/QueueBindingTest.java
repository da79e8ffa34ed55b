/*
 * Integration tests that declare an exchange, a queue and a QueueBinding on a RabbitMQ broker at
 * localhost, then send through the exchange and read the queue to show that the binding routes
 * messages. One connection factory, admin and template are shared by all tests, opened once before
 * the tests and destroyed once after them. Each test uses its own exchange name, and declare names
 * the queue after the exchange, so tests never share queues.
 */
package ocean.amqp;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Exchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * Declares each form of binding on the RabbitMQ server on localhost:5672. The queues are exclusive
 * and the exchanges auto-delete, so the broker drops them when the connection closes.
 */
class QueueBindingTest {
    /**
     * Shared by every test; destroying it in disconnect closes the connection, which removes the
     * exclusive queues.
     */
    private static CachingConnectionFactory connectionFactory;
    private static RabbitAdmin admin;
    private static RabbitTemplate template;

    @BeforeAll
    static void connect() {
        connectionFactory = new CachingConnectionFactory("localhost");
        admin = new RabbitAdmin(connectionFactory);
        template = new RabbitTemplate(connectionFactory);
    }

    @AfterAll
    static void disconnect() {
        connectionFactory.destroy();
    }

    /**
     * Declares the exchange, then the queue, then the binding, since the binding refers to both;
     * the caller's function builds the binding from the declared queue, so each test picks its own
     * QueueBinding constructor.
     */
    private static Queue declare(Exchange exchange, Function<Queue, Binding> binding) {
        // exclusive, not auto-delete: a consumer that receive cancels would drop an auto-delete queue
        Queue queue = new Queue(exchange.getName(), false, true, false);
        admin.declareExchange(exchange);
        admin.declareQueue(queue);
        admin.declareBinding(binding.apply(queue));
        return queue;
    }

    @Test
    void fanoutExchangeReachesQueue() {
        FanoutExchange exchange = new FanoutExchange("ocean.test.fanout", false, true);
        Queue queue = declare(exchange, q -> new QueueBinding(exchange, q));
        // A fanout exchange ignores the routing key, so any key reaches the bound queue.
        template.convertAndSend(exchange.getName(), "any", "fanned");
        // Waits up to 5000 ms, since delivery is asynchronous.
        assertThat(template.receiveAndConvert(queue.getName(), 5000)).isEqualTo("fanned");
    }

    @Test
    void routingKeySelectsMessages() {
        DirectExchange exchange = new DirectExchange("ocean.test.direct", false, true);
        Queue queue = declare(exchange, q -> new QueueBinding(exchange, q, "ocean.key"));
        // Only the bound key routes; other.key matches no binding, so the broker drops this
        // message.
        template.convertAndSend(exchange.getName(), "other.key", "lost");
        template.convertAndSend(exchange.getName(), "ocean.key", "kept");
        assertThat(template.receiveAndConvert(queue.getName(), 5000)).isEqualTo("kept");
        // Without a timeout, receive returns null at once on an empty queue, which shows the lost
        // message never arrived.
        assertThat(template.receiveAndConvert(queue.getName())).isNull();
    }

    @Test
    void plainNamesBind() {
        DirectExchange exchange = new DirectExchange("ocean.test.named", false, true);
        // The binding is built from plain names, with no Exchange or Queue objects.
        Queue queue = declare(exchange, q -> new QueueBinding(exchange.getName(), q.getName(), "ocean.key"));
        template.convertAndSend(exchange.getName(), "ocean.key", "named");
        assertThat(template.receiveAndConvert(queue.getName(), 5000)).isEqualTo("named");
    }
}
