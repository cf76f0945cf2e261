package stubs.sites;

import static stubs.sites.DictionarySite.escape;
import static stubs.sites.DictionarySite.parseQuery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the spelling-list site that SpellingCityProvider reads, which cannot be reached
 * from here. A local HTTP server (the JDK's own) over the schools, teachers, parents, lists and
 * words in lists.txt beside it, answering each path the provider forms:
 * <ul>
 * <li>/index.php?...&amp;searchby=schoolZip|tname|pname&amp;search_limit=N&amp;term=T: the schools
 * with that zip code, or the teachers or parents whose name holds the term (table.myLists a);</li>
 * <li>/SLUG of a school: its teachers (a.teacherAnchor);</li>
 * <li>/SLUG of a teacher or parent: their lists (div#cb_tabid_25 a[v]);</li>
 * <li>/view-spelling-list.html?listId=ID: the list's words (table.wordListTable
 * span.wordToSpell_teachme).</li>
 * </ul>
 * Anything that matches nothing gets a page without results. The provider is pointed at it with
 * the system property spelling.lists.url=http://localhost:PORT
 */
public class ListSite {
	public static final String DATA_FILE = "stubs/stubs/sites/lists.txt";
	private static final String LIST_PAGE = "/view-spelling-list.html";

	/** Data lines by kind ("school", "teacher", "parent", "list"), fields after the kind. */
	private final Map<String, List<String[]>> data = new HashMap<>();
	private HttpServer server;

	public ListSite() throws IOException {
		for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\\|", -1);
			String[] record = new String[fields.length - 1];
			for (int i = 1; i < fields.length; i++) {
				record[i - 1] = fields[i].trim();
			}
			data.computeIfAbsent(fields[0].trim(), k -> new ArrayList<>()).add(record);
		}
	}

	/** Starts serving on the port (0 picks a free one) and returns the port in use. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String content;
		if (path.equals("/index.php")) {
			content = searchPage(query.getOrDefault("searchby", ""), query.getOrDefault("term", "")
					.trim(), query.getOrDefault("search_limit", "50"));
		} else if (path.equals(LIST_PAGE)) {
			content = listPage(query.getOrDefault("listId", ""));
		} else {
			content = slugPage(path.replace("/", ""));
		}
		byte[] body = ("<html><head><title>Spelling lists</title></head>\n<body>\n" + content
				+ "</body></html>\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Schools by exact zip code, teachers or parents by a part of their name, any case. */
	private String searchPage(String searchBy, String term, String limit) {
		List<String> rows = new ArrayList<>();
		if (searchBy.equals("schoolZip")) {
			// school | slug | zip code | name | town
			for (String[] school : records("school")) {
				if (school[1].equals(term)) {
					rows.add(searchRow(school[0], school[2], school[3], school[1]));
				}
			}
		} else if (searchBy.equals("tname")) {
			// teacher | slug | school slug | name
			for (String[] teacher : records("teacher")) {
				if (nameHolds(teacher[2], term)) {
					String[] school = find("school", teacher[1]);
					rows.add(searchRow(teacher[0], teacher[2], school == null ? "" : school[2],
							school == null ? "" : school[3]));
				}
			}
		} else if (searchBy.equals("pname")) {
			// parent | slug | name
			for (String[] parent : records("parent")) {
				if (nameHolds(parent[1], term)) {
					rows.add(searchRow(parent[0], parent[1], "Parent", ""));
				}
			}
		}
		int max;
		try {
			max = Integer.parseInt(limit);
		} catch (NumberFormatException e) {
			max = 50;
		}
		StringBuilder html = new StringBuilder();
		if (rows.isEmpty()) {
			html.append("<p class=\"noresults\">No results were found for \"").append(escape(term))
					.append("\".</p>\n");
		} else {
			html.append("<table class=\"myLists\">\n");
			for (String row : rows.subList(0, Math.min(max, rows.size()))) {
				html.append(row);
			}
			html.append("</table>\n");
		}
		return html.toString();
	}

	private static boolean nameHolds(String name, String term) {
		return !term.isEmpty()
				&& name.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
	}

	private static String searchRow(String slug, String name, String detail, String place) {
		return "<tr><td><a href=\"/" + slug + "/\">" + escape(name) + "</a></td><td>"
				+ escape(detail) + "</td><td>" + escape(place) + "</td></tr>\n";
	}

	/** A school's page lists its teachers; a teacher's or parent's page lists their lists. */
	private String slugPage(String slug) {
		StringBuilder html = new StringBuilder();
		if (find("school", slug) != null) {
			html.append("<div class=\"teachers\">\n");
			for (String[] teacher : records("teacher")) {
				if (teacher[1].equals(slug)) {
					html.append("<p><a class=\"teacherAnchor\" href=\"/").append(teacher[0])
							.append("/\">").append(escape(teacher[2])).append("</a></p>\n");
				}
			}
			html.append("</div>\n");
		} else if (find("teacher", slug) != null || find("parent", slug) != null) {
			// list | id | owner slug | title | words
			html.append("<div id=\"cb_tabid_25\"><ul>\n");
			for (String[] list : records("list")) {
				if (list[1].equals(slug)) {
					html.append("<li><a href=\"").append(LIST_PAGE).append("?listId=").append(list[0])
							.append("\" v=\"").append(escape(list[2])).append("\">")
							.append(escape(list[2])).append("</a></li>\n");
				}
			}
			html.append("</ul></div>\n");
		}
		return html.toString();
	}

	private String listPage(String listId) {
		String[] list = find("list", listId);
		if (list == null) {
			return "";
		}
		StringBuilder html = new StringBuilder("<h1>").append(escape(list[2])).append("</h1>\n")
				.append("<table class=\"wordListTable\">\n");
		int number = 1;
		for (String word : list[3].split(",")) {
			if (!word.trim().isEmpty()) {
				html.append("<tr><td>").append(number++)
						.append(".</td><td><span class=\"wordToSpell_teachme\">")
						.append(escape(word.trim())).append("</span></td></tr>\n");
			}
		}
		return html.append("</table>\n").toString();
	}

	private List<String[]> records(String kind) {
		return data.getOrDefault(kind, new ArrayList<>());
	}

	private String[] find(String kind, String key) {
		for (String[] record : records(kind)) {
			if (record[0].equals(key)) {
				return record;
			}
		}
		return null;
	}
}
