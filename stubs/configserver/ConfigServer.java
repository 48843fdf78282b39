/*
 * Stand-in for the library's config server, on loopback: GET /<appId>.json answers that file from a folder
 * (404 for an app id it has no file for); POST /events keeps each posted batch of events.
 * On its own: java -cp target/classes configserver.ConfigServer stubs/config 8080
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigServer implements HttpHandler {
	
	private final File folder;
	
	private final HttpServer server;
	
	/**
	 * The bodies posted to /events, in order.
	 */
	public final List<String> events = new CopyOnWriteArrayList<String>();
	
	private ConfigServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}
	
	/**
	 * Starts serving the folder on the port (0: any free one).
	 */
	public static ConfigServer start(File folder, int port) throws IOException {
		return new ConfigServer(folder, port);
	}
	
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
	
	public void stop() {
		server.stop(0);
	}
	
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		int status = 200;
		byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
		File file = new File(folder, path.substring(1));
		if ("/events".equals(path) && "POST".equals(exchange.getRequestMethod())) {
			events.add(new String(body, StandardCharsets.UTF_8));
		} else if (path.matches("/[\\w.-]+\\.json") && file.isFile()) {
			answer = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
			answer = "unknown".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
	
	public static void main(String[] args) throws IOException {
		ConfigServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " at " + server.getUrl());
	}
}
