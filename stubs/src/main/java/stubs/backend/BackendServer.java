// Stand-in for the app's own backend (the config host: live config, login, message posting, analytics)
// and for the feed, image and media servers. JDK only, on the loopback address.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET serves files from filesDir (a folder asked with a query, as the live config is, is answered by
 * the file named "query.json" in it); POST /accounts/login/ checks username and password against
 * users.properties beside filesDir; POST /messages/ stores each multipart message under
 * dataDir/messages/n/; GET /analytics/... is appended to dataDir/hits.log. Anything else is 404.
 */
public final class BackendServer {
	static final String LOGIN_PATH = "/accounts/login/";
	static final String MESSAGE_PATH = "/messages/";
	static final String ANALYTICS_PATH = "/analytics/";

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final File filesDir;
	private final File dataDir;
	private final Properties users = new Properties();

	private BackendServer(int port, File filesDir, File dataDir) throws IOException {
		this.filesDir = filesDir.getCanonicalFile();
		this.dataDir = dataDir;
		File usersFile = new File(this.filesDir.getParentFile(), "users.properties");
		if (usersFile.isFile()) {
			try (FileInputStream in = new FileInputStream(usersFile)) {
				users.load(in);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	public static BackendServer start(int port, File filesDir, File dataDir) throws IOException {
		BackendServer backend = new BackendServer(port, filesDir, dataDir);
		backend.server.start();
		return backend;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File files = new File(args.length > 1 ? args[1] : "stubs/backend/files");
		File data = new File(args.length > 2 ? args[2] : "target/backend-data");
		start(port, files, data);
		System.out.println("Backend stand-in listening on http://localhost:" + port + "/ (files " + files + ", data " + data + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if ("POST".equals(method) && LOGIN_PATH.equals(path)) {
				login(ex);
			} else if ("POST".equals(method) && MESSAGE_PATH.equals(path)) {
				message(ex);
			} else if ("GET".equals(method) && path.startsWith(ANALYTICS_PATH)) {
				hit(ex);
			} else if ("GET".equals(method)) {
				file(ex);
			} else {
				send(ex, 404, null, null);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, null, null);
		} finally {
			ex.close();
		}
	}

	private void file(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		File file = new File(filesDir, uri.getPath()).getCanonicalFile();
		if (file.isDirectory() && uri.getQuery() != null) {
			file = new File(file, uri.getQuery() + ".json");
		}
		if (!file.getPath().startsWith(filesDir.getPath() + File.separator) || !file.isFile()) {
			send(ex, 404, null, null);
			return;
		}
		send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
	}

	/** Form fields username and password (application/x-www-form-urlencoded). */
	private void login(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		Charset charset = charset(ex.getRequestHeaders().getFirst("Content-Type"), StandardCharsets.ISO_8859_1);
		for (String pair : new String(ex.getRequestBody().readAllBytes(), charset).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		String password = users.getProperty(form.getOrDefault("username", ""));
		boolean authenticated = password != null && password.equals(form.get("password"));
		send(ex, 200, "application/json", ("{\"authenticated\": " + authenticated + "}").getBytes(StandardCharsets.UTF_8));
	}

	/** multipart/form-data: text fields go to message.properties, file parts (photo) beside it. */
	private void message(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null ? null : param(type, "boundary");
		if (boundary == null) {
			send(ex, 400, null, null);
			return;
		}
		// a leading CRLF makes the first delimiter look like the others
		byte[] body = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), ex.getRequestBody().readAllBytes());
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Properties fields = new Properties();
		Map<String, byte[]> files = new HashMap<>();
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int valueStart = indexOf(body, headEnd, start) + headEnd.length;
			if (next < 0 || valueStart < headEnd.length || valueStart > next) {
				break;
			}
			String head = new String(body, start, valueStart - start, StandardCharsets.ISO_8859_1);
			String name = param(head, "name");
			String fileName = param(head, "filename");
			byte[] value = Arrays.copyOfRange(body, valueStart, next);
			if (fileName != null) {
				String stored = new File(fileName).getName();
				fields.setProperty(name, stored);
				files.put(stored, value);
			} else if (name != null) {
				fields.setProperty(name, new String(value, charset(head, StandardCharsets.UTF_8)));
			}
			pos = next;
		}
		if (fields.getProperty("message") == null) {
			send(ex, 400, null, null);
			return;
		}
		File dir = newMessageDir();
		try (OutputStream out = new FileOutputStream(new File(dir, "message.properties"))) {
			fields.store(out, "posted message");
		}
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			Files.write(new File(dir, f.getKey()).toPath(), f.getValue());
		}
		send(ex, 200, null, null);
	}

	private synchronized File newMessageDir() throws IOException {
		File messages = new File(dataDir, "messages");
		int n = 1;
		while (new File(messages, String.valueOf(n)).exists()) {
			n++;
		}
		File dir = new File(messages, String.valueOf(n));
		if (!dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}

	private synchronized void hit(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		dataDir.mkdirs();
		try (Writer log = new FileWriter(new File(dataDir, "hits.log"), true)) {
			log.write(uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "") + "\n");
		}
		send(ex, 200, null, null);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
			case "rss": return "application/rss+xml";
			case "atom": return "application/atom+xml";
			case "xml": return "text/xml";
			case "json": return "application/json";
			case "html": return "text/html";
			case "png": return "image/png";
			case "jpg": case "jpeg": return "image/jpeg";
			case "mp3": return "audio/mpeg";
			case "wav": return "audio/wav";
			case "mp4": return "video/mp4";
			default: return "application/octet-stream";
		}
	}

	/** A header parameter: key=value or key="value". */
	private static String param(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]+))").matcher(header);
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}

	private static Charset charset(String header, Charset fallback) {
		String name = header == null ? null : param(header, "charset");
		return name != null && Charset.isSupported(name) ? Charset.forName(name) : fallback;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
