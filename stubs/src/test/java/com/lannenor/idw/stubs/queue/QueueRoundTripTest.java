package com.lannenor.idw.stubs.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.commons.queue.QueueConsumer;
import com.lannenor.idw.commons.queue.QueueProducer;
import com.lannenor.idw.commons.queue.message.types.Message;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** 002_queue producer and consumer against the QueueServer stand-in. */
class QueueRoundTripTest {

    private static QueueServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = new QueueServer(0, InetAddress.getLoopbackAddress());
        server.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
    }

    private static QueueProducer producer(String topic) throws Exception {
        return new QueueProducer("localhost", server.getPort(), topic);
    }

    private static QueueConsumer consumer(String topic) throws Exception {
        return new QueueConsumer("localhost", server.getPort(), topic);
    }

    @Test
    void messagesComeBackInOrderPerTopicThenEmpty() throws Exception {
        QueueProducer orders = producer("orders");
        QueueProducer audit = producer("audit");
        // one Message object re-pushed with new content: each push must carry the current payload
        Message message = new Message();
        for (String payload : new String[] {"v1", "v2", "v3"}) {
            message.setMessage(payload);
            orders.push(message);
        }
        Message other = new Message();
        other.setMessage("a1");
        audit.push(other);

        QueueConsumer consumer = consumer("orders");
        // the server takes pushes asynchronously, so wait for each message
        for (String expected : new String[] {"v1", "v2", "v3"}) {
            assertEquals(expected, consumer.blockedPop(5000).getMessage());
        }
        assertNull(consumer.pop().getMessage());
        long start = System.currentTimeMillis();
        assertNull(consumer.blockedPop(1500));
        assertTrue(System.currentTimeMillis() - start >= 1500);

        QueueConsumer auditConsumer = consumer("audit");
        assertEquals("a1", auditConsumer.blockedPop(5000).getMessage());
        assertNull(auditConsumer.pop().getMessage());
        orders.disconnect();
        audit.disconnect();
        consumer.disconnect();
        auditConsumer.disconnect();
    }

    @Test
    void asyncPopHandsEachMessageToTheListenerOnce() throws Exception {
        BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        consumer("jobs").asyncPop(message -> received.add(message.getMessage()));
        QueueProducer producer = producer("jobs");
        for (int i = 1; i <= 3; i++) {
            Message message = new Message();
            message.setMessage(i);
            producer.push(message);
        }
        for (int i = 1; i <= 3; i++) {
            assertEquals(i, received.poll(5, TimeUnit.SECONDS));
        }
        assertNull(received.poll(1500, TimeUnit.MILLISECONDS));
        producer.disconnect();
    }
}
