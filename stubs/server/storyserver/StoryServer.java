// Stand-in for the story server, which can't be had here: answers the app's two requests from stories.tsv.
package storyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mainactivity2 answers the stories of the body's "story_app_id", cut to "startindex" and
 * "maxrecord" when those are sent; mainactivity1 answers the stories of the body's "catagory".
 * Rows of the data file: story_app_id, catagory, id, titel, image_path, story.
 */
public class StoryServer {
	private final List<String[]> stories = new ArrayList<>();
	private final HttpServer server;

	public StoryServer(File data, int port) throws IOException {
		List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size()))
			stories.add(line.split("\t", -1));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/mainactivity2", exchange -> answer(exchange, 0, "story_app_id"));
		server.createContext("/mainactivity1", exchange -> answer(exchange, 1, "catagory"));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, int column, String key) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String wanted = value(body, key);
		List<String[]> found = new ArrayList<>();
		for (String[] story : stories)
			if (story[column].equals(wanted))
				found.add(story);
		String out = "{\"status\":\"false\"}";
		if (!found.isEmpty()) {
			String start = value(body, "startindex"), max = value(body, "maxrecord");
			int from = start == null ? 0 : Integer.parseInt(start);
			int to = max == null ? found.size() : Math.min(found.size(), from + Integer.parseInt(max));
			StringBuilder data = new StringBuilder();
			for (int i = from; i < to; i++) {
				String[] s = found.get(i);
				data.append(data.length() == 0 ? "" : ",").append("{\"id\":").append(quote(s[2]))
						.append(",\"titel\":").append(quote(s[3])).append(",\"image_path\":")
						.append(quote(s[4])).append(",\"story\":").append(quote(s[5])).append("}");
			}
			out = "{\"status\":\"true\",\"totalrecords\":" + found.size() + ",\"data\":[" + data + "]}";
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** A string or whole-number member of a flat JSON object, or null. */
	private static String value(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"([^\"]*)\"|(-?\\d+))").matcher(json);
		return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
