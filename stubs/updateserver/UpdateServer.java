/*
 * Stand-in for the update server (a host, not rebuilt). It listens on loopback only and answers a
 * plain GET /NAME with the bytes of the file NAME in one folder, as update/UpdateChecker and
 * UpdateDialog fetch the *_path URLs of the update tables (src/main/resources/db/schema.sql).
 * Put e.g. ebox_fw_01030000.bin in the folder and http://127.0.0.1:PORT/ebox_fw_01030000.bin in
 * update_ebox.final_path.
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Usage: java -cp target/classes updateserver.UpdateServer FOLDER [PORT] (port 8765 by default, 0 = any free one).
 */
public final class UpdateServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Starts serving the folder on 127.0.0.1; the returned server tells the port and stops it. */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			// Only the last part of the path names the file, so nothing outside the folder is served.
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (!exchange.getRequestMethod().equals("GET") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, data.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(data);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
