package com.lannenor.idw.stubs.queue;

import com.lannenor.idw.commons.queue.message.types.InitMessage;
import com.lannenor.idw.commons.queue.message.types.Message;
import com.lannenor.idw.commons.queue.message.types.MessageOperation;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the messaging server that the 002_queue clients
 * (QueueProducer, QueueConsumer) connect to. Keeps one in-memory FIFO per
 * topic; a "read" removes the head, so each message reaches one consumer.
 * Payload classes must be on its classpath.
 */
public class QueueServer implements Runnable {

	private static final String WRITE = MessageOperation.OPERATION.WRITE.getValue();
	private static final String READ = MessageOperation.OPERATION.READ.getValue();

	private final Map<String, Queue<Object>> topics = new ConcurrentHashMap<>();
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
	private final ServerSocket serverSocket;

	/**
	 * Binds the server; port 0 takes a free port, a null address all interfaces.
	 */
	public QueueServer(int port, InetAddress bindAddress) throws IOException {
		serverSocket = new ServerSocket(port, 50, bindAddress);
	}

	/** Usage: QueueServer port [bindAddress] */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Usage: QueueServer port [bindAddress]");
			System.exit(2);
		}
		QueueServer server = new QueueServer(Integer.parseInt(args[0]),
				args.length > 1 ? InetAddress.getByName(args[1]) : null);
		System.out.println("Queue server listening on " + server.serverSocket.getLocalSocketAddress());
		server.run();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Accepts connections on a background thread. */
	public void start() {
		Thread thread = new Thread(this, "queue-server");
		thread.setDaemon(true);
		thread.start();
	}

	/** Closes the server socket and every open connection. */
	public void stop() throws IOException {
		serverSocket.close();
		for (Socket socket : connections) {
			socket.close();
		}
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				connections.add(socket);
				Thread thread = new Thread(() -> serve(socket), "queue-connection-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					System.err.println("Queue server: accept failed: " + e);
				}
			}
		}
	}

	/** One client: InitMessage first, then write/read messages until stop or EOF. */
	private void serve(Socket socket) {
		try (Socket s = socket; ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream())) {
			// the consumer reads the stream header before its first reply
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			InitMessage init = (InitMessage) in.readObject();
			Queue<Object> queue = topics.computeIfAbsent(init.getTopic(), t -> new ConcurrentLinkedQueue<>());
			while (true) {
				Message message = (Message) in.readObject();
				if (WRITE.equals(message.getOperation())) {
					if (message.getMessage() != null) {
						queue.add(message.getMessage());
					}
				} else if (READ.equals(message.getOperation())) {
					Message reply = new Message(READ);
					reply.setMessage(queue.poll());
					out.writeObject(reply);
					out.flush();
					out.reset();
				} else {
					break;
				}
			}
		} catch (EOFException | SocketException e) {
			// client went away or the server stopped
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			System.err.println("Queue server: connection dropped: " + e);
		} finally {
			connections.remove(socket);
		}
	}
}
