/*
 * Stand-in support: the shared part of the two promotion server stand-ins (PromotionServer for
 * com.brivavan.promotion, PromoteGreetServer for org.brivavan.promo). The real servers can't be had.
 * One POST endpoint on loopback, binary request and reply; every request is recorded and logged.
 */
package promoserver;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public abstract class StubServer {

	/** One request as the server read it: the command code, its name and the fields in read order. */
	public static final class Request {
		public final int cmd;
		public final String name;
		public final List<Object> values;

		Request(int cmd, String name, Object[] values) {
			this.cmd = cmd;
			this.name = name;
			this.values = List.of(values);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(name).append('(').append(cmd).append(')');
			for (Object v : values) {
				sb.append(' ').append(v instanceof byte[] ? ((byte[]) v).length + " bytes"
						: v instanceof String[] ? Arrays.toString((String[]) v) : String.valueOf(v));
			}
			return sb.toString();
		}
	}

	private final String path;
	private final List<Request> received = new CopyOnWriteArrayList<Request>();
	private HttpServer server;

	protected StubServer(String path) {
		this.path = path;
	}

	/** Listens on 127.0.0.1:port (0 = any free port) and returns the bound port. */
	public synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext(path, exchange -> {
			try {
				byte[] body = exchange.getRequestBody().readAllBytes();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				int status = 200;
				try {
					serve(new DataInputStream(new ByteArrayInputStream(body)), new DataOutputStream(reply));
				} catch (IOException e) {
					status = 400;
					reply.reset();
					log("bad request (" + body.length + " bytes): " + e);
				}
				byte[] out = reply.toByteArray();
				exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
				if (out.length > 0) {
					exchange.getResponseBody().write(out);
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		log("listening on " + url());
		return port();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			log("stopped");
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The full URL the client must post to. */
	public String url() {
		return "http://127.0.0.1:" + port() + path;
	}

	/** Every request received so far, in arrival order. */
	public List<Request> received() {
		return new ArrayList<Request>(received);
	}

	/** Reads one request from in and writes its reply to out; an IOException gives HTTP 400. */
	protected abstract void serve(DataInputStream in, DataOutputStream out) throws IOException;

	protected void record(int cmd, String name, Object... values) {
		Request r = new Request(cmd, name, values);
		received.add(r);
		log(r.toString());
	}

	protected void log(String line) {
		System.out.println("[" + getClass().getSimpleName() + "] " + line);
	}

	/** A w x h image of one solid colour, encoded as "png" or "jpg". */
	protected static byte[] image(int w, int h, int rgb, String format) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Command-line start: args[0] is the port (default defaultPort); runs until the process is stopped. */
	protected static void run(StubServer s, String[] args, int defaultPort) throws Exception {
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : defaultPort);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		Thread.currentThread().join();
	}
}
