/*
 * Stand-in for the app's server, which can't be had here: it answers every service the app calls
 * (POST <base>/app/webservice/<Name>) and serves the files, pages and phone pictures, computed from
 * the data files in its data directory (catalog.xml, version.xml, files/, img/), re-read on each
 * request, and from what was posted to it (kept in memory). JDK only; listens on 127.0.0.1.
 *
 * Run: java stubs/server/stubserver/AppServer.java <port> [dataDir]   (dataDir: stubs/server/data)
 * Tests: AppServer.start(0, dir) (free port), getPort(), stop().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppServer {
	/** item kinds; the index is the class id (clsId / page type) */
	static final List<String> KINDS = Arrays.asList("rom", "root", "tool");
	/** services answered as text */
	static final List<String> TEXT = Arrays.asList("DownRom", "DownRoot", "DownTool", "CommentAdd",
			"Feedback", "Statistics", "DeviceReport");

	// what was posted, kept in memory (public so that tests can look)
	public final Map<String, List<Map<String, String>>> comments = new HashMap<>();
	public final List<Map<String, String>> feedback = new ArrayList<>();
	public final List<Map<String, String>> statistics = new ArrayList<>();
	public final List<Map<String, String>> deviceReports = new ArrayList<>();
	private final Map<String, Integer> downloads = new HashMap<>();

	private final File dataDir;
	private HttpServer http;
	private ExecutorService pool;

	AppServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public static AppServer start(int port, File dataDir) throws IOException {
		AppServer s = new AppServer(dataDir);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.createContext("/app/", s::handle);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
		AppServer s = start(Integer.parseInt(args[0]), dir);
		System.out.println("AppServer on http://127.0.0.1:" + s.getPort() + " data " + dir.getAbsolutePath());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
			String[] p = path.split("/", 4); // "", "app", part, name
			String part = p.length > 2 ? p[2] : "", name = p.length > 3 ? p[3] : "";
			Map<String, String> f = form(ex.getRequestURI().getRawQuery());
			f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
			if (part.equals("webservice")) {
				String answer = service(name, f, base);
				if (answer == null) {
					send(ex, 404, "text/plain", "no such service".getBytes());
				} else {
					send(ex, 200, (TEXT.contains(name) ? "text/plain" : "text/xml") + "; charset=UTF-8",
							answer.getBytes(StandardCharsets.UTF_8));
				}
			} else if (part.equals("files")) {
				sendFile(ex, new File(dataDir, "files/" + new File(name).getName()));
			} else if (part.equals("img")) {
				File img = new File(dataDir, "img/" + new File(name).getName());
				if (img.isFile()) send(ex, 200, "image/png", Files.readAllBytes(img.toPath()));
				else send(ex, 404, "text/plain", "no picture".getBytes());
			} else if (part.equals("page") && (name.equals("content") || name.equals("setup"))) {
				String html = page(name, f.get("snmd5"));
				if (html == null) send(ex, 404, "text/plain", "no such item".getBytes());
				else send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** one service call; null for an unknown service */
	synchronized String service(String name, Map<String, String> f, String base) throws Exception {
		Document cat = read("catalog.xml");
		switch (name) {
		case "BrandList": {
			StringBuilder sb = new StringBuilder("<brands>");
			for (Element b : list(cat, "brand")) {
				sb.append("<brand").append(attr("name", b)).append(attr("snmd5", b)).append(">");
				for (Element m : list(b, "model"))
					sb.append("<model").append(attr("name", m)).append(attr("cname", m)).append(attr("snmd5", m)).append("/>");
				sb.append("</brand>");
			}
			return xml(sb.append("</brands>"));
		}
		case "PhoneInfo": {
			boolean bySnmd5 = "1".equals(f.get("cls"));
			Element m = findModel(cat, bySnmd5, f.get(bySnmd5 ? "brand" : "manufacturer"), f.get("model"));
			if (m == null) return xml(new StringBuilder("<phone/>"));
			StringBuilder sb = new StringBuilder("<phone img=\"" + esc(base + "/app/img/" + m.getAttribute("snmd5") + ".png") + "\">");
			for (Element it : list(m, "*")) {
				long size = new File(dataDir, "files/" + it.getAttribute("file")).length();
				sb.append("<").append(it.getTagName()).append(attr("title", it)).append(attr("version", it)).append(attr("sys", it))
						.append(" size=\"").append(String.format(Locale.ROOT, "%.2f", size / 1048576.0)).append("\"")
						.append(attr("updatetime", it)).append(attr("snmd5", it))
						.append(" downcount=\"").append(downcount(it)).append("\"")
						.append(" type=\"").append(KINDS.indexOf(it.getTagName())).append("\"")
						.append(" content=\"").append(esc(base + "/app/page/content")).append("\"")
						.append(" setup=\"").append(esc(base + "/app/page/setup")).append("\"/>");
			}
			return xml(sb.append("</phone>"));
		}
		case "DownRom":
		case "DownRoot":
		case "DownTool": {
			Element it = findItem(cat, name.substring(4).toLowerCase(), f.get("snmd5"));
			if (it == null) return "999";
			downloads.merge(it.getAttribute("snmd5"), 1, Integer::sum);
			return base + "/app/files/" + it.getAttribute("file");
		}
		case "CommentList": {
			StringBuilder sb = new StringBuilder("<comments>");
			for (Map<String, String> c : comments.getOrDefault(f.get("snmd5"), new ArrayList<>())) {
				sb.append("<comment");
				for (String k : new String[] { "rating", "content", "time", "device" })
					sb.append(" ").append(k).append("=\"").append(esc(c.get(k))).append("\"");
				sb.append("/>");
			}
			return xml(sb.append("</comments>"));
		}
		case "CommentAdd": {
			if (!has(f, "snmd5", "rating", "content", "time", "device")) return "0";
			List<Map<String, String>> l = comments.computeIfAbsent(f.get("snmd5"), k -> new ArrayList<>());
			l.add(0, f);
			l.sort(Comparator.comparing((Map<String, String> c) -> c.get("time")).reversed()); // 新的在前
			return "1";
		}
		case "Feedback":
			if (!has(f, "snmd5", "problem", "contact", "device")) return "0";
			feedback.add(f);
			return "1";
		case "Statistics":
		case "DeviceReport":
			(name.equals("Statistics") ? statistics : deviceReports).add(f);
			return "1";
		case "VersionCheck": {
			Element v = read("version.xml").getDocumentElement();
			String current = v.getAttribute("version");
			if (compare(current, f.get("version")) <= 0) return xml(new StringBuilder("<version new=\"0\"/>"));
			return xml(new StringBuilder("<version new=\"1\"").append(attr("type", v)).append(attr("version", v))
					.append(attr("content", v)).append(attr("size", v))
					.append(" url=\"").append(esc(base + "/app/files/" + v.getAttribute("file"))).append("\"/>"));
		}
		case "RomCheck": {
			boolean bySnmd5 = f.get("brand") != null;
			Element m = findModel(cat, bySnmd5, f.get(bySnmd5 ? "brand" : "manufacturer"), f.get("model"));
			Element newest = null;
			for (Element r : m == null ? new ArrayList<Element>() : list(m, "rom")) {
				if (compare(r.getAttribute("sys"), f.get("release")) > 0 && (newest == null
						|| r.getAttribute("updatetime").compareTo(newest.getAttribute("updatetime")) > 0))
					newest = r;
			}
			if (newest == null) return xml(new StringBuilder("<romcheck new=\"0\"/>"));
			return xml(new StringBuilder("<romcheck new=\"1\"").append(attr("title", newest))
					.append(attr("version", newest)).append(attr("updatetime", newest)).append("/>"));
		}
		default:
			return null;
		}
	}

	/** the content (introduction) or setup (how to flash / install) page of an item (snmd5 names it; type needs no look) */
	private String page(String which, String snmd5) throws Exception {
		Document cat = read("catalog.xml");
		Element it = null;
		for (int i = 0; i < KINDS.size() && it == null; i++) it = findItem(cat, KINDS.get(i), snmd5);
		if (it == null) return null;
		String title = esc(it.getAttribute("title") + " " + it.getAttribute("version"));
		String body = which.equals("content")
				? "<p>Android " + esc(it.getAttribute("sys")) + " | " + esc(it.getAttribute("updatetime")) + "</p><p>" + esc(it.getAttribute("intro")) + "</p>"
				: "<p>" + esc(it.getAttribute("guide")) + "</p>";
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	/** a file, whole (200) or one byte range (206) */
	private void sendFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			send(ex, 404, "text/plain", "no such file".getBytes());
			return;
		}
		byte[] all = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher r = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range.trim());
		if (r == null || !r.matches()) {
			send(ex, 200, "application/octet-stream", all);
			return;
		}
		long len = all.length, from = Long.parseLong(r.group(1)), to = Math.min(Long.parseLong(r.group(2)), len - 1);
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		send(ex, 206, "application/octet-stream", Arrays.copyOfRange(all, (int) from, (int) to + 1));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** form or query fields, decoded once */
	private static Map<String, String> form(String s) throws IOException {
		Map<String, String> f = new HashMap<>();
		if (s == null || s.isEmpty()) return f;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return f;
	}

	private Document read(String name) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dataDir, name));
	}

	/** a model by brand + model snmd5, or by manufacturer (the brand's) + model name */
	private static Element findModel(Document cat, boolean bySnmd5, String brand, String model) {
		for (Element b : list(cat, "brand")) {
			for (Element m : list(b, "model")) {
				if (bySnmd5 ? b.getAttribute("snmd5").equals(brand) && m.getAttribute("snmd5").equals(model)
						: b.getAttribute("manufacturer").equalsIgnoreCase(brand) && m.getAttribute("name").equalsIgnoreCase(model))
					return m;
			}
		}
		return null;
	}

	private static Element findItem(Document cat, String kind, String snmd5) {
		for (Element it : list(cat, kind)) {
			if (it.getAttribute("snmd5").equals(snmd5)) return it;
		}
		return null;
	}

	private int downcount(Element it) {
		return Integer.parseInt(it.getAttribute("downcount")) + downloads.getOrDefault(it.getAttribute("snmd5"), 0);
	}

	/** child elements with that tag ("*" = all) of a document (anywhere) or an element (direct) */
	private static List<Element> list(Object parent, String tag) {
		List<Element> l = new ArrayList<>();
		NodeList nl = parent instanceof Document ? ((Document) parent).getElementsByTagName(tag) : ((Element) parent).getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element && (parent instanceof Document || tag.equals("*")
					|| ((Element) nl.item(i)).getTagName().equals(tag)))
				l.add((Element) nl.item(i));
		}
		return l;
	}

	/** compares dotted version numbers ("2.3.6" < "4.0"); a missing one counts as 0 */
	static int compare(String a, String b) {
		String[] x = (a == null ? "0" : a).split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
			if (d != 0) return d;
		}
		return 0;
	}

	private static int num(String s) {
		String d = s.replaceAll("\\D.*", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	private static boolean has(Map<String, String> f, String... keys) {
		for (String k : keys) {
			if (f.get(k) == null) return false;
		}
		return true;
	}

	private static String attr(String name, Element e) {
		return " " + name + "=\"" + esc(e.getAttribute(name)) + "\"";
	}

	private static String xml(StringBuilder sb) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + sb;
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;");
	}
}
