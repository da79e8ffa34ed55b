package ocean.amqp;

import java.util.Collections;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.Exchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;

/**
 * 分裂并绑定生产端定义的队列
 */
public class QueueBinding extends Binding {
    /**
     * 用{@link FanoutExchange}分裂消息至 Queue
     * @param exchange {@link FanoutExchange}
     * @param queue Queue
     */
    public QueueBinding(FanoutExchange exchange, Queue queue) {
        // Fanout exchanges ignore the routing key, so an empty one is passed (the broker refuses
        // null) and the binding carries no arguments.
        super(queue.getName(), DestinationType.QUEUE, exchange.getName(), "", Collections.emptyMap());
    }

    /**
     * 用 {@link Exchange}按规则分裂消息至 Queue
     * @param exchange {@link Exchange}
     * @param queue Queue
     * @param routingKey 路由规则
     */
    public QueueBinding(Exchange exchange, Queue queue, String routingKey) {
        super(queue.getName(), DestinationType.QUEUE, exchange.getName(), routingKey, Collections.emptyMap());
    }

    /**
     *
     * @param exchange Exchange 名称
     * @param queue Queue 名称
     * @param routingKey 路由规则
     */
    public QueueBinding(String exchange, String queue, String routingKey) {
        // Takes plain names, so nothing here checks that the exchange or queue exists.
        super(queue, DestinationType.QUEUE, exchange, routingKey, Collections.emptyMap());
    }
}
