/*
 * Stand-in for the company's servers (login service, gateway "/gy/api", upgrade service and the domains the login
 * answer hands out), used by the tests and by the start. JDK HttpServer + fastjson, in-process, on 127.0.0.1 (the
 * host names come from stubs/hosts). State is kept in memory, seeded from stubs/backend/seed.json.
 * Actions are grouped by area (LoginActions, CoreActions, ...); each area registers its handlers in PATHS (by request
 * path, or by a path ending in '/' for everything under it) or CMDS (by the gateway's "cmd").
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

	/** Ports of the URLs the app names itself: login and userc 9002, upgrade 8884, gateway 9092, image upload 9090. */
	private static final int[] CODE_PORTS = { 9002, 8884, 9092, 9090 };
	/** The data file, relative to the working directory (the project root under surefire and the start). */
	private static final String SEED = "stubs/backend/seed.json";
	/** JVM-wide marks of the running servers: Robolectric may load this class once per sandbox. */
	private static final String OWNER = "hs.backend.owner", SERVERS = "hs.backend.servers";

	/** Answers one request: a JSON object/array, a String body or a file's bytes; null = no such thing (HTTP 404). */
	public interface Action {
		Object answer(Request r) throws Exception;
	}

	static final Map<String, Action> PATHS = new HashMap<String, Action>();
	static final Map<String, Action> CMDS = new HashMap<String, Action>();
	/** The commands inside the gateway's "pss" post (lib.http.GetDataFromPssTask, mcard ParamUtils), by their own cmd. */
	static final Map<String, Action> PSS = new HashMap<String, Action>();

	private static JSONObject db;
	private static final List<JSONObject> sessions = new ArrayList<JSONObject>();
	/** Every request answered since the last reset: its path, and " cmd" for the gateway. */
	private static final List<String> requests = new ArrayList<String>();

	static {
		PATHS.put("/gy/api", Backend::api);
		CMDS.put("pss", Backend::pss);
		LoginActions.register();
		CoreActions.register();
		AccountActions.register();
		BusinessActions.register();
		InfoActions.register();
		ServiceActions.register();
		ShopActions.register();
		CardActions.register();
		ImActions.register();
	}

	/** Starts the servers once per JVM (again only when another class loader's copy runs them), seeded afresh. */
	public static synchronized void start() {
		Properties sys = System.getProperties();
		if (sys.get(OWNER) == Backend.class) {
			return;
		}
		Object running = sys.remove(SERVERS);
		if (running != null) {
			for (Object server : (List<?>) running) {
				((HttpServer) server).stop(0);
			}
		}
		reset();
		Set<Integer> ports = new TreeSet<Integer>();
		for (int port : CODE_PORTS) {
			ports.add(port);
		}
		for (Object domain : db.getJSONObject("domains").values()) {
			int port = URI.create(String.valueOf(domain)).getPort();
			if (port > 0) {
				ports.add(port);
			}
		}
		List<HttpServer> servers = new ArrayList<HttpServer>();
		for (int port : ports) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", Backend::handle);
				server.start();
				servers.add(server);
			} catch (IOException e) {
				for (HttpServer server : servers) {
					server.stop(0);
				}
				throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
			}
		}
		sys.put(SERVERS, servers);
		sys.put(OWNER, Backend.class);
	}

	/** Reloads the seed and ends every session. */
	public static synchronized void reset() {
		try {
			db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8), Feature.OrderedField);
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in: no " + Paths.get(SEED).toAbsolutePath(), e);
		}
		sessions.clear();
		requests.clear();
	}

	/** The requests answered since the last reset (a copy). */
	public static synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** The whole state (live): domains, apps, globalParams, banks, companies. */
	public static synchronized JSONObject db() {
		return db;
	}

	/** A company's state (live): info, operators, accounts, bankCards, companyStop, status...; null if unknown. */
	public static synchronized JSONObject company(String resNo) {
		for (Object company : db.getJSONArray("companies")) {
			if (((JSONObject) company).getString("resNo").equals(resNo)) {
				return (JSONObject) company;
			}
		}
		return null;
	}

	public static synchronized JSONArray operators(String resNo) {
		JSONObject company = company(resNo);
		return company == null ? null : company.getJSONArray("operators");
	}

	public static synchronized JSONObject operator(String resNo, String accountNo) {
		JSONArray operators = operators(resNo);
		if (operators != null) {
			for (Object operator : operators) {
				if (((JSONObject) operator).getString("accountNo").equals(accountNo)) {
					return (JSONObject) operator;
				}
			}
		}
		return null;
	}

	/** A balance of the company's "accounts" (point, hsb, cash, invest, prepaid, cityTax). */
	public static synchronized BigDecimal balance(String resNo, String account) {
		return company(resNo).getJSONObject("accounts").getBigDecimal(account);
	}

	/** Sessions: resNo, accountNo, mid, hsKey, ecKey, cKey, sign, active (false while a kick-out is pending). */
	public static synchronized List<JSONObject> sessions() {
		return new ArrayList<JSONObject>(sessions);
	}

	/** The first session whose field has the value, or null. */
	static JSONObject session(String field, String value) {
		for (JSONObject s : sessions) {
			if (value != null && value.equals(s.getString(field))) {
				return s;
			}
		}
		return null;
	}

	/** Opens a session with fresh keys (the gateway accepts it only when active). */
	static JSONObject openSession(String resNo, String accountNo, String mid, boolean active) {
		JSONObject s = new JSONObject(true);
		s.put("resNo", resNo);
		s.put("accountNo", accountNo);
		s.put("mid", mid);
		for (String key : new String[] { "hsKey", "ecKey", "cKey", "sign" }) {
			s.put(key, UUID.randomUUID().toString().replace("-", ""));
		}
		s.put("active", active);
		sessions.add(s);
		return s;
	}

	static void closeSession(JSONObject s) {
		sessions.remove(s);
	}

	/** com.gy.Jni / com.gy.PhapiAes encoding: AES/ECB/PKCS5Padding, key = MD5 of the key string, Base64 out. */
	public static String encode(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The inverse of encode; IllegalArgumentException if the text was not encoded with this key. */
	public static String decode(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
			// a '+' of the Base64 text arrives as ' ' when the client did not URL-encode it
			byte[] bytes = Base64.getDecoder().decode(text.trim().replace(' ', '+'));
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decode with key " + key, e);
		}
	}

	private static SecretKeySpec aesKey(String key) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(md5, "AES");
	}

	/**
	 * The gateway's "params": plain JSON (InputParamsUtil), or encoded with the session's cKey (AnalyzeUtils.toString)
	 * holding JSON or "{k=v,k=v}" text.
	 */
	static JSONObject decodeParams(String raw, String cKey) {
		String text = raw.trim();
		if (!text.isEmpty() && !text.startsWith("{") && !text.equals("}")) {
			text = decode(cKey, text);
		}
		if (text.startsWith("{\"") || text.equals("{}")) {
			return JSON.parseObject(text, Feature.OrderedField);
		}
		JSONObject params = new JSONObject(true);
		if (text.startsWith("{") && text.endsWith("}")) {
			for (String pair : text.substring(1, text.length() - 1).split(",(?=[A-Za-z_][A-Za-z0-9_]*=)")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return params;
	}

	/** The gateway "/gy/api": finds the session by "key", decodes "params" with its cKey, hands over to the cmd. */
	private static Object api(Request r) throws Exception {
		Action action = CMDS.get(r.param("cmd"));
		if (action == null) {
			return null;
		}
		r.session = session("hsKey", r.param("key"));
		if (r.session == null || !r.session.getBooleanValue("active")) {
			JSONObject body = new JSONObject(true);
			body.put("code", "API1000");
			body.put("message", "登录信息已失效");
			return body;
		}
		r.params = decodeParams(r.param("params"), r.session.getString("cKey"));
		return action.answer(r);
	}

	/** The gateway's "pss" post: params "{cmd=X,params=<URL-encoded JSON>}"; hands the decoded JSON over to PSS's X. */
	private static Object pss(Request r) throws Exception {
		Action action = PSS.get(r.params.getString("cmd"));
		if (action == null) {
			return null;
		}
		r.params = JSON.parseObject(URLDecoder.decode(r.params.getString("params"), "UTF-8"), Feature.OrderedField);
		return action.answer(r);
	}

	/** The gateway's envelope: {"code":"SVC0000","data":{...}}. */
	static JSONObject svc(JSONObject data) {
		JSONObject body = new JSONObject(true);
		body.put("code", "SVC0000");
		body.put("data", data);
		return body;
	}

	/** A data object (a copy of the given one, may be null) with resultCode and resultMsg. */
	static JSONObject result(JSONObject data, String resultCode, String resultMsg) {
		JSONObject result = new JSONObject(true);
		if (data != null) {
			result.putAll(data);
		}
		result.put("resultCode", resultCode);
		result.put("resultMsg", resultMsg);
		return result;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body = null;
		byte[] bytes = null;
		try {
			Request r = new Request(exchange);
			Action action = PATHS.get(r.path);
			if (action == null) {
				// a path registered with a trailing '/' answers everything under it
				action = PATHS.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
			}
			Object answer;
			synchronized (Backend.class) {
				requests.add(r.path + (r.param("cmd").isEmpty() ? "" : " " + r.param("cmd")));
				answer = action == null ? null : action.answer(r);
			}
			if (answer == null) {
				status = 404;
				body = "{\"message\":\"backend stand-in: nothing at " + r.path + " " + r.param("cmd") + "\"}";
				System.err.println("[backend] 404 " + r.method + " " + exchange.getRequestURI());
			} else if (answer instanceof byte[]) {
				bytes = (byte[]) answer;
			} else {
				body = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = "{\"message\":\"backend stand-in: " + e + "\"}";
		}
		exchange.getResponseHeaders().set("Content-Type", bytes != null ? "application/octet-stream" : "application/json;charset=UTF-8");
		if (bytes == null) {
			bytes = body.getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** One request: query and form fields decoded; for the gateway also its session and decoded "params". */
	public static class Request {
		public final String method, path;
		public final Map<String, String> query, form;
		public final byte[] body;
		public JSONObject session;
		public JSONObject params = new JSONObject(true);

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			query = fields(exchange.getRequestURI().getRawQuery());
			body = exchange.getRequestBody().readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			boolean isForm = "POST".equals(method) && (type == null || type.startsWith("application/x-www-form-urlencoded"));
			form = isForm ? fields(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
		}

		/** A form field, else a query parameter; "" when absent. */
		public String param(String name) {
			String value = form.containsKey(name) ? form.get(name) : query.get(name);
			return value == null ? "" : value;
		}

		/** The company of the session. */
		public JSONObject company() {
			return Backend.company(session.getString("resNo"));
		}

		private static Map<String, String> fields(String raw) {
			Map<String, String> fields = new HashMap<String, String>();
			if (raw != null && !raw.isEmpty()) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					String name = eq < 0 ? pair : pair.substring(0, eq);
					fields.put(urlDecode(name), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
				}
			}
			return fields;
		}

		private static String urlDecode(String text) {
			try {
				return URLDecoder.decode(text, "UTF-8");
			} catch (Exception e) {
				return text;
			}
		}
	}
}
