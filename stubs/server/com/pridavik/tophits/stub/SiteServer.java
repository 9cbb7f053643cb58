// Stand-in for the link site's server, which can't be reached here: a small HTTP server on
// 127.0.0.1 that computes listings (view, sort, t, limit, after), comments and pictures from the
// data file stubs/data/site.json and the images beside it. It listens on the port of the
// reddit.base.url system property, the app's setting, or on a free one that start() puts there.
package com.pridavik.tophits.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer {

	private static final Pattern LISTING = Pattern.compile("^(?:/r/([^/]+))?/([a-z]*)\\.json$");
	private static final Pattern COMMENTS = Pattern.compile("^/r/[^/]+/comments/([^/]+)/[^/]*/?\\.json$");
	private static final Map<String, Double> WINDOW_HOURS = new HashMap<>();
	static {
		String[] frames = {"hour", "day", "week", "month", "year", "all"};
		double[] hours = {1, 24, 168, 720, 8760, Double.MAX_VALUE};
		for (int i = 0; i < frames.length; i++) {
			WINDOW_HOURS.put(frames[i], hours[i]);
		}
	}

	private static HttpServer server;
	private static int port;
	private static String base;
	private static List<JSONObject> posts;

	/** Starts the server (again on the same port after stop) and returns its base address. */
	public static synchronized String start() throws Exception {
		if (posts == null) {
			JSONArray all = new JSONObject(new String(read("site.json"), StandardCharsets.UTF_8)).getJSONArray("posts");
			posts = new ArrayList<>();
			for (int i = 0; i < all.length(); i++) {
				posts.add(all.getJSONObject(i));
			}
		}
		if (server == null) {
			if (port == 0) {
				port = URI.create(System.getProperty("reddit.base.url", "http://127.0.0.1:0")).getPort();
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", SiteServer::handle);
			server.start();
			port = server.getAddress().getPort();
		}
		base = "http://127.0.0.1:" + port;
		System.setProperty("reddit.base.url", base);
		return base;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static byte[] read(String name) throws Exception {
		InputStream in = SiteServer.class.getClassLoader().getResourceAsStream("stubs/" + name);
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].length() > 0) {
					query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
			Matcher listing = LISTING.matcher(path);
			Matcher comments = COMMENTS.matcher(path);
			if (path.startsWith("/img/")) {
				byte[] image = read(path.substring(1));
				respond(exchange, image == null ? 404 : 200, "image/png", image);
			} else if (comments.matches()) {
				respondComments(exchange, comments.group(1), query);
			} else if (listing.matches()) {
				respondListing(exchange, listing.group(1), listing.group(2).isEmpty() ? "hot" : listing.group(2), query);
			} else {
				respond(exchange, 404, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				respond(exchange, 500, null, null);
			} catch (Exception ignored) {
			}
		}
	}

	private static void respondComments(HttpExchange exchange, String id, Map<String, String> query) throws Exception {
		JSONObject post = null;
		for (JSONObject p : posts) {
			if (p.getString("id").equals(id)) {
				post = p;
			}
		}
		if (post == null) {
			respond(exchange, 404, null, null);
			return;
		}
		List<JSONObject> list = new ArrayList<>();
		JSONArray data = post.optJSONArray("comments");
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(data.getJSONObject(i));
		}
		// Comments come back flat and ordered by score alone, with any sort parameter ignored.
		// Reddit nests replies under each comment and by default orders them by its best ranking.
		list.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("score")).reversed());
		int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 200;
		JSONArray children = new JSONArray();
		for (int i = 0; i < list.size() && i < limit; i++) {
			JSONObject c = list.get(i);
			String body = escape(c.getString("body"));
			children.put(new JSONObject().put("kind", "t1").put("data", new JSONObject()
					.put("author", c.getString("author")).put("body", body).put("score", c.getInt("score"))
					.put("body_html", escape("<div class=\"md\"><p>" + body + "</p></div>"))));
		}
		// The more entry carries only a count here, while reddit's also lists the ids of the
		// comments it holds back.
		if (list.size() > limit) {
			children.put(new JSONObject().put("kind", "more").put("data",
					new JSONObject().put("count", list.size() - limit)));
		}
		JSONArray answer = new JSONArray().put(listing(new JSONArray().put(child(post)), null))
				.put(listing(children, null));
		respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void respondListing(HttpExchange exchange, String view, String sort, Map<String, String> query)
			throws Exception {
		Double window = WINDOW_HOURS.get(query.containsKey("t") ? query.get("t") : "day");
		List<JSONObject> list = new ArrayList<>();
		boolean knownView = view == null;
		for (JSONObject p : posts) {
			knownView |= p.getString("view").equalsIgnoreCase(view);
			if (window != null && (view == null || view.equalsIgnoreCase(p.getString("view")))
					&& (!"top".equals(sort) || p.getDouble("age") < window)) {
				list.add(p);
			}
		}
		if (!knownView || window == null) {
			respond(exchange, 404, null, null);
			return;
		}
		if ("new".equals(sort)) {
			list.sort(Comparator.comparingDouble(p -> p.optDouble("age")));
		} else if ("top".equals(sort)) {
			list.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("score")).reversed());
		} else if ("hot".equals(sort)) {
			// Reddit's hot rank adds a log of the score to a term that grows with post time. This
			// stub instead divides the score by a power of the age.
			list.sort(Comparator.comparingDouble(p -> -p.optInt("score") / Math.pow(p.optDouble("age") + 2, 1.5)));
		} else {
			respond(exchange, 404, null, null);
			return;
		}
		int from = 0;
		String after = query.get("after");
		if (after != null) {
			from = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (("t3_" + list.get(i).getString("id")).equals(after)) {
					from = i + 1;
				}
			}
		}
		int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
		int to = Math.min(list.size(), from + limit);
		JSONArray children = new JSONArray();
		for (int i = from; i < to; i++) {
			children.put(child(list.get(i)));
		}
		String next = to < list.size() ? "t3_" + list.get(to - 1).getString("id") : null;
		respond(exchange, 200, "application/json", listing(children, next).toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Only after is honoured for paging: before and count in the query are ignored and the
	 * listing's before is always null, whereas reddit pages backward with before.
	 */
	private static JSONObject listing(JSONArray children, String after) throws Exception {
		return new JSONObject().put("kind", "Listing").put("data", new JSONObject()
				.put("after", after == null ? JSONObject.NULL : after).put("before", JSONObject.NULL)
				.put("children", children));
	}

	/** One post as the site lists it, with its text escaped and its local links made absolute. */
	private static JSONObject child(JSONObject p) throws Exception {
		String id = p.getString("id");
		String view = p.getString("view");
		String title = p.getString("title");
		String permalink = "/r/" + view + "/comments/" + id + "/"
				+ title.toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "") + "/";
		boolean self = p.has("selftext");
		String url = self ? base + permalink : absolute(p.getString("url"));
		JSONArray comments = p.optJSONArray("comments");
		JSONObject data = new JSONObject()
				.put("id", id).put("name", "t3_" + id).put("subreddit", view).put("title", escape(title))
				.put("permalink", permalink).put("score", p.getInt("score"))
				.put("num_comments", comments == null ? 0 : comments.length())
				.put("created_utc", System.currentTimeMillis() / 1000 - (long) (p.getDouble("age") * 3600))
				.put("over_18", p.optBoolean("over_18")).put("stickied", p.optBoolean("stickied"))
				.put("is_self", self).put("selftext", escape(p.optString("selftext")))
				.put("url", escape(url)).put("domain", self ? "self." + view : URI.create(url).getHost())
				.put("thumbnail", absolute(p.optString("thumbnail", self ? "self" : "default")))
				.put("secure_media_embed", p.has("embed")
						? new JSONObject().put("content", escape(p.getString("embed"))) : new JSONObject());
		if (p.has("hint")) {
			data.put("post_hint", p.getString("hint"));
		}
		if (p.has("picture")) {
			String picture = base + p.getString("picture");
			JSONArray resolutions = new JSONArray();
			int[] widths = {108, 216, 320, 640, 960, 1080};
			for (int i = 0; i < p.getInt("resolutions"); i++) {
				resolutions.put(new JSONObject().put("url", escape(picture + "?width=" + widths[i] + "&s=" + id))
						.put("width", widths[i]).put("height", widths[i] * 2 / 3));
			}
			JSONObject source = new JSONObject().put("url", escape(picture)).put("width", 1200).put("height", 800);
			data.put("preview", new JSONObject().put("images", new JSONArray()
					.put(new JSONObject().put("source", source).put("resolutions", resolutions))));
		}
		return new JSONObject().put("kind", "t3").put("data", data);
	}

	private static String absolute(String link) {
		return link.startsWith("/") ? base + link : link;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void respond(HttpExchange exchange, int code, String type, byte[] body) throws Exception {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
