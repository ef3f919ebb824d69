// Stand-in for the game's server (users, riddles, gold and experience, ranking, feedback): a plain HTTP
// server on 127.0.0.1 answering the app's form POSTs with {code, msg, data} JSON, computed from what it is
// sent and from the riddle file <standin.data>/riddles.json (default stubs/data). State is kept in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	/** Experience each level needs: the same table as the app's Utils.getUserLevel. */
	static final int[] LEVEL_EXP = { 0, 50, 150, 300, 500, 800, 1200, 1700, 2300, 3000, 4000, 5200, 6600 };
	static final int START_MONEY = 100, PAGE_SIZE = 10;

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final JsonArray riddles;
	private final Map<Long, JsonObject> users = new LinkedHashMap<Long, JsonObject>();
	/** user id -> index in riddles of the riddle the user is on */
	private final Map<Long, Integer> progress = new HashMap<Long, Integer>();
	private final List<String> feedback = new ArrayList<String>();
	private long nextId = 1;

	public GameServer(int port) throws IOException {
		String dir = System.getProperty("standin.data", "stubs/data");
		riddles = gson.fromJson(new String(Files.readAllBytes(Paths.get(dir, "riddles.json")), StandardCharsets.UTF_8),
				JsonArray.class);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mrcy/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public synchronized List<JsonObject> users() {
		return new ArrayList<JsonObject>(users.values());
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String path = ex.getRequestURI().getPath();
		JsonObject answer;
		synchronized (this) {
			if (path.endsWith("/user_register.action"))
				answer = register(p);
			else if (path.endsWith("/idiom_show.action"))
				answer = idiomShow(p);
			else if (path.endsWith("/user_ranking.action"))
				answer = ranking(p);
			else if (path.endsWith("/log_addtext.action"))
				answer = addText(p);
			else
				answer = result(0, "未知接口", null);
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static JsonObject result(int code, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		o.add("data", data);
		return o;
	}

	private JsonObject user(String id) {
		try {
			return users.get(Long.valueOf(id));
		} catch (Exception e) {
			return null;
		}
	}

	/** The player named by openId, else by id, else a new one; stores every field sent. */
	private JsonObject register(Map<String, String> p) {
		JsonObject u = null;
		for (JsonObject o : users.values())
			if (p.get("openId") != null && p.get("openId").equals(o.has("openId") ? o.get("openId").getAsString() : null))
				u = o;
		if (u == null)
			u = user(p.get("id"));
		if (u == null) {
			u = new JsonObject();
			u.addProperty("id", nextId);
			u.addProperty("nickname", "游客" + nextId);
			u.addProperty("value", 0);
			u.addProperty("money", START_MONEY);
			users.put(nextId++, u);
		}
		for (Map.Entry<String, String> e : p.entrySet())
			if (!e.getKey().equals("id"))
				u.addProperty(e.getKey(), e.getValue());
		return result(1, "登录成功", u);
	}

	static int level(int value) {
		int level = 0;
		while (level < LEVEL_EXP.length - 1 && value >= LEVEL_EXP[level + 1])
			level++;
		return level;
	}

	/**
	 * The player's next riddle. When id names the riddle the player is on, it is solved: experience +10,
	 * gold + 10 - position*2 + level (after the +10) - changeMoney (gold spent on hints).
	 */
	private JsonObject idiomShow(Map<String, String> p) {
		JsonObject u = user(p.get("userId"));
		if (u == null)
			return result(0, "用户不存在", null);
		long uid = u.get("id").getAsLong();
		int at = progress.getOrDefault(uid, 0);
		if (at < riddles.size() && riddles.get(at).getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
			int value = u.get("value").getAsInt() + 10;
			int position = Integer.parseInt(p.getOrDefault("position", "0"));
			int changeMoney = Integer.parseInt(p.getOrDefault("changeMoney", "0"));
			u.addProperty("value", value);
			u.addProperty("money", u.get("money").getAsInt() + 10 - position * 2 + level(value) - changeMoney);
			progress.put(uid, ++at);
		}
		if (at >= riddles.size())
			return result(2, "恭喜，所有谜语都已猜完！", null);
		JsonObject idiom = riddles.get(at).getAsJsonObject().deepCopy();
		idiom.addProperty("helpCount", 0);
		idiom.add("user", u);
		return result(1, "成功", idiom);
	}

	/** Players by experience, 10 a page (pageNum from 1); rankingType 0: only those in the asking player's city. */
	private JsonObject ranking(Map<String, String> p) {
		JsonObject me = user(p.get("userId"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : users.values())
			if (!"0".equals(p.get("rankingType")) || me != null && String.valueOf(o.get("city")).equals(String.valueOf(me.get("city"))))
				list.add(o);
		list.sort((a, b) -> b.get("value").getAsInt() - a.get("value").getAsInt());
		int from = (Integer.parseInt(p.getOrDefault("pageNum", "1")) - 1) * PAGE_SIZE;
		JsonArray page = new JsonArray();
		for (int i = Math.max(from, 0); i < list.size() && i < from + PAGE_SIZE; i++) {
			JsonObject o = list.get(i).deepCopy();
			o.remove("token");
			o.remove("openId");
			page.add(o);
		}
		return result(1, "成功", page);
	}

	private JsonObject addText(Map<String, String> p) {
		String text = p.get("description");
		if (text == null || text.trim().isEmpty())
			return result(0, "内容不能为空", null);
		feedback.add(text);
		return result(1, "感谢您的反馈", null);
	}
}
