/*
 * Stand-in for the company's servers, area: the messages tab. Used by the tests and the start through Backend.
 * The chat server itself is Debian's prosody (stubs/xmpp/prosody.cfg.lua): this class starts it when nothing runs on its
 * port, registers each operator on it at login (prosodyctl register, password = the app's mid) and sends messages to
 * the operator as another chat user (Smack), in the JSON body the app parses.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.gy.amobile.company.backend.Backend.Request;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public final class ImActions {

	/** The chat server: its config and its client port on 127.0.0.1 (im.util.CommonUtil names the same). */
	static final String XMPP_CONFIG = "stubs/xmpp/prosody.cfg.lua";
	static final int XMPP_PORT = 15222;
	/** JVM-wide mark of the chat server's data dir (Robolectric may load this class once per sandbox). */
	private static final String XMPP_DATA = "hs.xmpp.data";

	/** retCodes of the userc / hsim-bservice services, as the IM screens read them. */
	static final String OK = "200", KEY_EXPIRED = "208", SENSITIVE = "206", FAILED = "500";
	private static final String USERC = "/hsim-userc/userc/", BSERVICE = "/hsim-bservice/", IMG = "/hsim-img-center/";

	static void register() {
		Backend.PATHS.put(USERC + "getCompanyContacts", ImActions::companyContacts);
		Backend.PATHS.put(USERC + "queryPersonInfo", ImActions::queryPersonInfo);
		Backend.PATHS.put(USERC + "updatePersonInfo", ImActions::updatePersonInfo);
		Backend.PATHS.put(USERC + "confirmBbindResourceNo", ImActions::confirmBind);
		Backend.CMDS.put("bind_person_res_no_sure", ImActions::confirmServiceBind);
		Backend.PATHS.put(BSERVICE + "queryWhoAddMeList", ImActions::whoAddMe);
		Backend.PATHS.put(BSERVICE + "addFriend", ImActions::addFriend);
		Backend.PATHS.put(IMG + "upload/imageUpload", ImActions::imageUpload);
		Backend.PATHS.put(IMG + "image", ImActions::image);
	}

	/** The IM state (seed key "im"): persons (chat profiles by id), friends (requests), sensitiveWords, images. */
	static JSONObject im() {
		return Backend.db().getJSONObject("im");
	}

	/** The JSON the IM screens post (one form value under an empty name), with its session (by ecKey and mid) or null. */
	private static JSONObject post(Request r) throws Exception {
		String text = new String(r.body, StandardCharsets.UTF_8);
		JSONObject req = JSON.parseObject(URLDecoder.decode(text.substring(text.indexOf('=') + 1), "UTF-8"));
		r.session = Backend.session("ecKey", req.getString("key"));
		if (r.session != null && !r.session.getString("mid").equals(req.getString("mid"))) {
			r.session = null;
		}
		return req;
	}

	/** The services' envelope: {"retCode":..., "data"|"rows":...}. */
	private static JSONObject answer(String retCode, String field, Object data) {
		JSONObject body = new JSONObject(true);
		body.put("retCode", retCode);
		if (data != null) {
			body.put(field, data);
		}
		return body;
	}

	/** The signed-in operator's company colleagues: nickName, name, isShield, headPic, resourceNo, accountNo. */
	static Object companyContacts(Request r) throws Exception {
		JSONObject data = post(r).getJSONObject("data");
		if (r.session == null) {
			return answer(KEY_EXPIRED, null, null);
		}
		JSONArray contacts = new JSONArray();
		for (Object o : Backend.operators(data.getString("resourceNo"))) {
			JSONObject operator = (JSONObject) o;
			if (!operator.getString("accountNo").equals(data.getString("accountNo"))) {
				JSONObject contact = person(data.getString("resourceNo") + "_" + operator.getString("accountNo"));
				contact.put("isShield", "0");
				contact.put("resourceNo", data.getString("resourceNo"));
				contact.put("accountNo", operator.getString("accountNo"));
				contacts.add(contact);
			}
		}
		return answer(OK, "data", contacts);
	}

	/**
	 * A chat profile by id: "<resNo>_<accountNo>" an operator (its record, with the IM fields it changed), else a
	 * person of "im.persons"; null if unknown.
	 */
	static JSONObject person(String id) {
		String[] parts = id.split("_");
		JSONObject operator = parts.length == 2 ? Backend.operator(parts[0], parts[1]) : null;
		if (operator == null) {
			JSONObject person = im().getJSONObject("persons").getJSONObject(id);
			return person == null ? null : (JSONObject) person.clone();
		}
		JSONObject profile = new JSONObject(true);
		profile.put("accountId", "e_" + id);
		profile.put("nickName", operator.getString("nickName"));
		profile.put("name", operator.getString("name"));
		profile.put("headPic", operator.getString("headPic"));
		profile.put("telNo", operator.getString("mobile"));
		profile.put("occupation", operator.getString("job"));
		profile.put("JID", "m_e_" + id + "@" + vhost());
		if (operator.containsKey("imProfile")) {
			profile.putAll(operator.getJSONObject("imProfile"));
		}
		return profile;
	}

	/** The id of person(): an accountId without its kind ("e_", "nc_", "c_"). */
	private static String personId(String accountId) {
		return accountId.substring(accountId.indexOf('_') + 1);
	}

	static Object queryPersonInfo(Request r) throws Exception {
		JSONObject data = post(r).getJSONObject("data");
		if (r.session == null) {
			return answer(KEY_EXPIRED, null, null);
		}
		return answer(OK, "data", person(personId(data.getString("accountId"))));
	}

	/** Changes the signed-in operator's IM profile fields; a sensitive word in them gets 206. */
	static Object updatePersonInfo(Request r) throws Exception {
		JSONObject data = post(r).getJSONObject("data");
		if (r.session == null) {
			return answer(KEY_EXPIRED, null, null);
		}
		JSONObject operator = Backend.operator(r.session.getString("resNo"), r.session.getString("accountNo"));
		if (!personId(data.getString("accountId")).equals(r.session.getString("resNo") + "_" + operator.getString("accountNo"))) {
			return answer(FAILED, null, null);
		}
		JSONObject changes = new JSONObject(true);
		for (String field : new String[] { "nickName", "sign", "name", "occupation", "interest", "telNo" }) {
			if (data.containsKey(field)) {
				for (Object word : im().getJSONArray("sensitiveWords")) {
					if (data.getString(field).contains((String) word)) {
						return answer(SENSITIVE, null, null);
					}
				}
				changes.put(field, data.getString(field));
			}
		}
		if (!operator.containsKey("imProfile")) {
			operator.put("imProfile", new JSONObject(true));
		}
		operator.getJSONObject("imProfile").putAll(changes);
		return answer(OK, null, null);
	}

	/** Friend requests to the account ("e_<resNo>_<accountNo>"): rows of the requester's profile with friendStatus. */
	static Object whoAddMe(Request r) throws Exception {
		JSONObject data = post(r).getJSONObject("data");
		if (r.session == null) {
			return answer(KEY_EXPIRED, null, null);
		}
		JSONArray rows = new JSONArray();
		for (Object o : im().getJSONArray("friends")) {
			JSONObject friend = (JSONObject) o;
			if (friend.getString("accountId").equals(data.getString("accountId"))) {
				JSONObject row = person(personId(friend.getString("friendId")));
				row.put("accountId", friend.getString("friendId"));
				row.put("friendStatus", friend.getString("friendStatus"));
				rows.add(row);
			}
		}
		return answer(OK, "rows", rows);
	}

	/** Accepts a friend request (friendStatus 2); 501 if they are friends already, 500 if nobody asked. */
	static Object addFriend(Request r) throws Exception {
		JSONObject data = post(r).getJSONObject("data");
		if (r.session == null) {
			return answer(KEY_EXPIRED, null, null);
		}
		for (Object o : im().getJSONArray("friends")) {
			JSONObject friend = (JSONObject) o;
			if (friend.getString("accountId").equals(data.getString("accountId"))
					&& friend.getString("friendId").equals(data.getString("friendId"))) {
				if ("2".equals(friend.getString("friendStatus"))) {
					return answer("501", null, null);
				}
				friend.put("friendStatus", data.getString("friendStatus"));
				return answer(OK, null, null);
			}
		}
		return answer(FAILED, null, null);
	}

	/** A person asks to become the operator's friend: the request is kept and the operator gets the 500/50011 notice. */
	public static void requestFriend(String personId, String resNo, String accountNo) throws Exception {
		JSONObject friend = new JSONObject(true);
		friend.put("accountId", "e_" + resNo + "_" + accountNo);
		friend.put("friendId", "c_" + personId);
		friend.put("friendStatus", "1");
		im().getJSONArray("friends").add(friend);
		JSONObject body = new JSONObject(true);
		body.put("msg_content", person(personId).getString("nickName") + "请求添加你为好友");
		body.put("msg_code", "500");
		body.put("msg_type", "2");
		body.put("sub_msg_code", "50011");
		body.put("msg_note", person(personId).getString("nickName"));
		send("m_c_" + personId, "m_e_" + resNo + "_" + accountNo, body);
	}

	/** Trust company: the operator (data.accountNo) of data.enterpriseResourceNo confirms binding data.userResourceNo. */
	static Object confirmBind(Request r) {
		r.session = Backend.session("ecKey", r.param("key"));
		JSONObject operator = Backend.operator(r.param("data.enterpriseResourceNo"), r.param("data.accountNo"));
		if (r.session == null || !r.session.getString("mid").equals(r.param("mid"))) {
			return answer(KEY_EXPIRED, null, null);
		} else if (operator == null || !r.session.getString("resNo").equals(r.param("data.enterpriseResourceNo"))) {
			return answer(FAILED, null, null);
		}
		bind(operator, r.param("data.userResourceNo"));
		return answer(OK, null, null);
	}

	/** Service company (gateway): the same confirmation, params resource_no, person_res_no, login_id, is_agree. */
	static Object confirmServiceBind(Request r) {
		JSONObject operator = Backend.operator(r.params.getString("resource_no"), r.params.getString("login_id"));
		if (operator == null || !r.session.getString("resNo").equals(r.params.getString("resource_no"))) {
			JSONObject body = new JSONObject(true);
			body.put("code", "SVC0001");
			body.put("message", "绑定失败");
			return body;
		}
		if ("true".equals(r.params.getString("is_agree"))) {
			bind(operator, r.params.getString("person_res_no"));
		}
		return Backend.svc(Backend.result(null, CoreActions.OK, "成功"));
	}

	/** The operator logs in with the person's HS card from now on. */
	private static void bind(JSONObject operator, String personResNo) {
		operator.put("isBind", 1);
		operator.put("bindResNo", personResNo);
	}

	/** Keeps an uploaded chat picture (multipart "file") and answers where it is served. */
	static Object imageUpload(Request r) throws Exception {
		JSONObject body = new JSONObject(true);
		JSONObject session = Backend.session("ecKey", r.param("key"));
		if (session == null || !session.getString("mid").equals(r.param("mid"))) {
			body.put("state", KEY_EXPIRED);
			return body;
		}
		String text = new String(r.body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n") + 4, end = text.lastIndexOf("\r\n--");
		if (start < 4 || end < start) {
			body.put("state", FAILED);
			return body;
		}
		JSONArray images = im().getJSONArray("images");
		images.add(Base64.getEncoder().encodeToString(Arrays.copyOfRange(r.body, start, end)));
		body.put("state", OK);
		body.put("tfsServerUrl", Backend.db().getJSONObject("domains").getString("hdbizDomain") + IMG + "image?id=");
		body.put("bigImgUrl", String.valueOf(images.size() - 1));
		return body;
	}

	/** A kept picture, by its number. */
	static Object image(Request r) {
		JSONArray images = im().getJSONArray("images");
		int id = Integer.parseInt(r.param("id"));
		return id < images.size() ? Base64.getDecoder().decode(images.getString(id)) : null;
	}

	/**
	 * The operator's chat account, as the app logs in: m_e_<resNo>_<accountNo>, password the device's mid. Without a
	 * chat server (no prosody) the login still succeeds, and the messages tab stays offline.
	 */
	static void signIn(String resNo, String accountNo, String mid) {
		try {
			xmppAccount("m_e_" + resNo + "_" + accountNo, mid);
		} catch (IllegalStateException e) {
			System.err.println("[backend] no chat account for " + resNo + "_" + accountNo + ": " + e.getMessage());
		}
	}

	/** The chat domain, the virtual host the login answer hands out (hdimVhosts). */
	public static String vhost() {
		return Backend.db().getJSONObject("domains").getString("hdimVhosts");
	}

	/**
	 * Sends one message to a chat user (e.g. "m_e_06001001234_0000") as another user (e.g. "m_c_06001001001"), whose
	 * account is made if needed. The body is the JSON the app parses (msg_content, msg_code, msg_type, ...).
	 */
	public static void send(String from, String to, JSONObject body) throws Exception {
		xmppAccount(from, from);
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", XMPP_PORT, vhost());
		config.setSendPresence(false); // not available: what is sent to the sender stays in its offline store
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		try {
			connection.login(from, from, "backend");
			Message message = new Message(to + "@" + vhost(), Message.Type.chat);
			message.setProperty("immessage.time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
			message.setBody(body.toJSONString());
			connection.sendPacket(message);
		} finally {
			connection.disconnect();
		}
	}

	/** The bodies of the messages a chat user (password = its name) has been sent while offline, then read. */
	public static List<JSONObject> inbox(String user) throws Exception {
		xmppAccount(user, user);
		XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", XMPP_PORT, vhost()));
		connection.connect();
		List<JSONObject> bodies = new ArrayList<JSONObject>();
		try {
			PacketCollector collector = connection.createPacketCollector(new PacketTypeFilter(Message.class));
			connection.login(user, user, "backend");
			Packet packet;
			while ((packet = collector.nextResult(1500)) != null) {
				bodies.add(JSON.parseObject(((Message) packet).getBody()));
			}
		} finally {
			connection.disconnect();
		}
		return bodies;
	}

	/** Sends a message (JSON body) as a chat user to the operator of the latest session (the one signed in now). */
	public static void sendToOperator(String from, String body) throws Exception {
		List<JSONObject> sessions = Backend.sessions();
		JSONObject s = sessions.get(sessions.size() - 1);
		send(from, "m_e_" + s.getString("resNo") + "_" + s.getString("accountNo"), JSON.parseObject(body, Feature.OrderedField));
	}

	/** Creates a chat account or sets its password (prosodyctl register), on the chat server of xmppData. */
	static void xmppAccount(String user, String password) {
		try {
			ProcessBuilder pb = new ProcessBuilder("prosodyctl", "--config", new File(XMPP_CONFIG).getAbsolutePath(),
					"register", user, vhost(), password).redirectErrorStream(true);
			pb.environment().put("XMPP_DATA", xmppData());
			Process p = pb.start();
			String out = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0) {
				throw new IllegalStateException("prosodyctl register " + user + ": " + out);
			}
		} catch (Exception e) {
			throw new IllegalStateException("chat server stand-in: " + e.getMessage(), e);
		}
	}

	/**
	 * The chat server's data dir: that of a server already on the port (XMPP_DATA of whoever started it: .ci/run,
	 * run-app.sh), else of one started here on a new temp dir and stopped with this JVM.
	 */
	private static synchronized String xmppData() throws Exception {
		String data = System.getProperty(XMPP_DATA);
		if (data == null && listening()) {
			data = System.getenv("XMPP_DATA");
			if (data == null) {
				throw new IllegalStateException("a chat server runs on 127.0.0.1:" + XMPP_PORT + " but XMPP_DATA does not name its data");
			}
		} else if (data == null) {
			data = Files.createTempDirectory("xmpp").toString();
			ProcessBuilder pb = new ProcessBuilder("prosody", "--config", new File(XMPP_CONFIG).getAbsolutePath(), "-F")
					.redirectErrorStream(true).redirectOutput(new File(data, "prosody.out"));
			pb.environment().put("XMPP_DATA", data);
			final Process prosody = pb.start();
			final File dir = new File(data);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				prosody.destroy();
				delete(dir);
			}));
			for (int i = 0; i < 100 && !listening(); i++) {
				Thread.sleep(100);
			}
		}
		System.setProperty(XMPP_DATA, data);
		return data;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	private static boolean listening() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", XMPP_PORT), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
