// Stand-in for the web host of the Dorvirel archives and for Mediafire's download pages, on loopback.
// Run without a build: java stubs/ModHost.java PORT FOLDER
// GET /NAME answers the bytes of FOLDER/NAME (404 when there is none);
// GET /mediafire.com/NAME answers a download page whose link leads to /NAME on this host.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ModHost {

	static final String MEDIAFIRE = "/mediafire.com/";

	public static void main(String[] args) throws IOException {
		Path folder = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(MEDIAFIRE)) {
				answer(ex, 200, page(path.substring(MEDIAFIRE.length()), ex.getRequestHeaders().getFirst("Host")));
			} else {
				Path file = folder.resolve(path.substring(1));
				if (Files.isRegularFile(file)) {
					answer(ex, 200, Files.readAllBytes(file));
				} else {
					answer(ex, 404, ("No file " + path).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
		System.out.println("ModHost: serving " + folder + " on http://localhost:" + args[0] + "/");
	}

	/* The file is named five times before its download link: stripMediafire takes the text before the sixth ".zip". */
	static byte[] page(String name, String host) {
		String html = "<html><head><title>" + name + " - MediaFire</title></head><body>\n"
			+ "<h1>" + name + "</h1>\n"
			+ "<p>You asked for " + name + ".</p>\n"
			+ "<p class=\"filename\">" + name + "</p>\n"
			+ "<p>" + name + " is ready.</p>\n"
			+ "<a class=\"download\" href=\"http://" + host + "/" + name + "\">Download</a>\n"
			+ "</body></html>\n";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
