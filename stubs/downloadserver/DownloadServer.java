/*
 * Stand-in for the companion apps' download host (static.outdoorsite.example), which can't be had
 * here. A small HTTP server on 127.0.0.1 that answers a GET with the bytes of the file of that name
 * (the last part of the path) from the folder it is given, and 404 when there is none. The app
 * reaches it through the JVM's http.proxyHost / http.proxyPort settings, so its addresses stay.
 * Run: java downloadserver.DownloadServer FOLDER [PORT]
 */
package downloadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadServer {
	private final HttpServer server;

	public DownloadServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, folder));
	}

	private static void answer(HttpExchange exchange, File folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] bytes = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	/** Starts serving and returns the port, which is a free one when 0 was given. */
	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new DownloadServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080).start();
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + port);
	}
}
