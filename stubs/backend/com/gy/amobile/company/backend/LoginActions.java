/*
 * Stand-in for the company's servers, login area (used by the tests and the start through Backend): the upgrade
 * service (version check, its files), the operator login of the login service (by company and user name or by a
 * bound HS card) with its kick-out of another device's session, the logout, and the password recovery of the user
 * centre (SMS code - this stand-in is also the SMS gateway and prints each code on stdout - or security question).
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

final class LoginActions {

	/** retCodes of the login service, as MemberCompanyLoginActivity's handler reads them. */
	static final int OK = 200, STOPPED = 600, WRONG_PASSWORD = 601, LOGGED_IN_ELSEWHERE = 802, KICK_FAILED = 807,
			KICKED_OUT = 808, NO_COMPANY = 814, COMPANY_CLOSED = 815, LOGGED_OUT = 805, LOGOUT_FAILED = 806;
	/** retCodes of the user centre, as the password recovery screens read them. */
	static final int USERC_OK = 200, USERC_FAILED = 201, WRONG_CODE = 209, WRONG_MOBILE = 816, WRONG_ANSWER = 817;
	/** The upgrade service's files: made on first request, signed with the maker's key (a keystore made by keytool). */
	private static final File FILES = new File("target/upgrade");
	private static final Pattern APK = Pattern.compile("([a-z]+)-([0-9.]+)\\.apk"), PATCH = Pattern.compile("([a-z]+)-([0-9.]+)-([0-9.]+)\\.patch");
	private static final char[] STORE_PASS = "upgrade".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register() {
		Backend.PATHS.put("/upgrade/app/checkUpgrade", LoginActions::checkUpgrade);
		Backend.PATHS.put("/upgrade/app/downLoadAPK", LoginActions::checkUpgrade);
		Backend.PATHS.put("/upgrade/app/files/", LoginActions::file);
		Backend.PATHS.put("/login-service/uias/userLogin", LoginActions::userLogin);
		Backend.PATHS.put("/login-service/uias/updateSameType", LoginActions::updateSameType);
		Backend.PATHS.put("/login-service/uias/clogout", LoginActions::logout);
		Backend.PATHS.put("/hsim-userc/userc/sendCode", LoginActions::sendCode);
		Backend.PATHS.put("/hsim-userc/userc/checkCode", LoginActions::checkCode);
		Backend.PATHS.put("/hsim-userc/userc/getQuestions", LoginActions::questions);
		Backend.PATHS.put("/hsim-userc/userc/checkQuestionAndAnswer", LoginActions::checkAnswer);
		Backend.PATHS.put("/hsim-userc/userc/resetAdminPassword", LoginActions::resetPassword);
	}

	/** The newest version of the app that app_key names (raw JSON); the app updates only when it is newer. */
	static Object checkUpgrade(Request r) {
		return Backend.db().getJSONObject("apps").getJSONObject(r.param("app_key"));
	}

	/** A file of the upgrade service (see upgradeFile). */
	static Object file(Request r) throws Exception {
		File file = upgradeFile(r.path.substring(r.path.lastIndexOf('/') + 1));
		return file == null ? null : Files.readAllBytes(file.toPath());
	}

	/**
	 * "<app>-<version>.apk", a package of that app and version signed with the maker's key, or
	 * "<app>-<old>-<new>.patch", the bsdiff patch that makes the new package from the old one; null for other names.
	 */
	private static File upgradeFile(String name) throws Exception {
		Matcher apk = APK.matcher(name), patch = PATCH.matcher(name);
		File file = new File(FILES, name);
		if (!file.exists() && apk.matches()) {
			FILES.mkdirs();
			File unsigned = new File(FILES, name + ".unsigned");
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write(("<manifest app=\"" + apk.group(1) + "\" versionName=\"" + apk.group(2) + "\"/>").getBytes(StandardCharsets.UTF_8));
				zip.putNextEntry(new ZipEntry("classes.dex"));
				for (int i = 0; i < 2000; i++) {
					zip.write(("class " + apk.group(1) + i + " since " + (i % 7 == 0 ? apk.group(2) : "1.0.0") + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
			try (ZipFile zip = new ZipFile(unsigned); OutputStream out = new FileOutputStream(file)) {
				signer().sign(zip, out);
			}
			unsigned.delete();
		} else if (!file.exists() && patch.matches()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Diff.diff(Files.readAllBytes(upgradeFile(patch.group(1) + "-" + patch.group(2) + ".apk").toPath()),
					Files.readAllBytes(upgradeFile(patch.group(1) + "-" + patch.group(3) + ".apk").toPath()), out);
			Files.write(file.toPath(), out.toByteArray());
		}
		return file.exists() ? file : null;
	}

	/** The maker's signing key: a keystore made once with the JDK's keytool. */
	private static JarSigner signer() throws Exception {
		File store = new File(FILES, "maker.p12");
		if (!store.exists()) {
			String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
					"-storepass", new String(STORE_PASS), "-alias", "maker", "-keyalg", "RSA", "-keysize", "2048",
					"-validity", "3650", "-dname", "CN=upgrade service stand-in").inheritIO().start();
			if (p.waitFor() != 0) {
				throw new IllegalStateException("keytool failed");
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, STORE_PASS);
		}
		return new JarSigner.Builder((PrivateKey) keys.getKey("maker", STORE_PASS),
				CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(keys.getCertificateChain("maker")))).build();
	}

	/**
	 * Operator login: resNo, userName (the operator's 4 digits), password (PhapiAes, key resNo+userName), mid (the
	 * device); or HS card login: no resNo, userName the card number bound to an operator, password (key the card
	 * number). An operator still signed in on another device gets 802 with a pending session, see updateSameType.
	 */
	static Object userLogin(Request r) {
		String resNo = r.param("resNo"), accountNo = r.param("userName"), mid = r.param("mid"), key = resNo + accountNo;
		if (resNo.isEmpty()) {
			String[] bound = boundTo(accountNo);
			if (bound == null) {
				return answer(WRONG_PASSWORD, null);
			}
			resNo = bound[0];
			accountNo = bound[1];
		}
		JSONObject company = Backend.company(resNo);
		if (company == null) {
			return answer(NO_COMPANY, null);
		} else if ("closed".equals(company.getString("status"))) {
			return answer(COMPANY_CLOSED, null);
		} else if ("stopped".equals(company.getString("status"))) {
			return answer(STOPPED, null);
		}
		JSONObject operator = Backend.operator(resNo, accountNo);
		if (!passwordMatches(operator, r.param("password"), key)) {
			return answer(WRONG_PASSWORD, null);
		}
		JSONObject other = null;
		for (JSONObject s : Backend.sessions()) {
			if (s.getString("resNo").equals(resNo) && s.getString("accountNo").equals(accountNo)) {
				if (s.getString("mid").equals(mid)) {
					Backend.closeSession(s);
				} else if (s.getBooleanValue("active")) {
					other = s;
				}
			}
		}
		JSONObject session = Backend.openSession(resNo, accountNo, mid, other == null);
		if (other != null) {
			return answer(LOGGED_IN_ELSEWHERE, user(company, operator, session));
		}
		return answer(OK, signIn(company, operator, session));
	}

	/**
	 * Kick-out: the pending session of an 802 answer (found by its ecKey, same device) replaces the others; userName
	 * is the card number after an HS card login (the password's key), else empty.
	 */
	static Object updateSameType(Request r) {
		JSONObject session = Backend.session("ecKey", r.param("ecKey"));
		if (session == null || !session.getString("mid").equals(r.param("mid"))) {
			return answer(KICK_FAILED, null);
		}
		String resNo = session.getString("resNo"), accountNo = session.getString("accountNo");
		JSONObject operator = Backend.operator(resNo, accountNo);
		String key = r.param("userName").isEmpty() ? resNo + accountNo : r.param("userName");
		if (!passwordMatches(operator, r.param("password"), key)) {
			return answer(WRONG_PASSWORD, null);
		}
		return answer(KICKED_OUT, signIn(Backend.company(resNo), operator, session));
	}

	/** Logout: resNo, userName, ecKey and mid (the session's sign) of a session end it. */
	static Object logout(Request r) {
		JSONObject session = Backend.session("ecKey", r.param("ecKey"));
		if (session == null || !session.getString("resNo").equals(r.param("resNo"))
				|| !session.getString("accountNo").equals(r.param("userName")) || !session.getString("sign").equals(r.param("mid"))) {
			return answer(LOGOUT_FAILED, null);
		}
		Backend.closeSession(session);
		return answer(LOGGED_OUT, null);
	}

	/** resNo and accountNo of the operator an HS card is bound to (isBind 1, userResourceNo the card number), or null. */
	private static String[] boundTo(String cardNo) {
		for (Object company : Backend.db().getJSONArray("companies")) {
			for (Object operator : ((JSONObject) company).getJSONArray("operators")) {
				JSONObject o = (JSONObject) operator;
				if (o.getIntValue("isBind") == 1 && cardNo.equals(o.getString("userResourceNo"))) {
					return new String[] { ((JSONObject) company).getString("resNo"), o.getString("accountNo") };
				}
			}
		}
		return null;
	}

	/**
	 * SMS code for a password reset: enterpriseResourceNo, accountNo, mobile (the operator's). The code is kept with
	 * the operator and "sent" by printing it on stdout.
	 */
	static Object sendCode(Request r) {
		JSONObject operator = Backend.operator(r.param("enterpriseResourceNo"), r.param("accountNo"));
		if (operator == null || !operator.getString("mobile").equals(r.param("mobile"))) {
			return answer(WRONG_MOBILE, null);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		operator.put("smsCode", code);
		System.out.println("[sms] " + r.param("mobile") + ": 您的验证码是" + code);
		return answer(USERC_OK, null);
	}

	/** mobile, code: the code sent to that mobile allows its operator one password reset. */
	static Object checkCode(Request r) {
		for (Object company : Backend.db().getJSONArray("companies")) {
			for (Object operator : ((JSONObject) company).getJSONArray("operators")) {
				JSONObject o = (JSONObject) operator;
				if (o.getString("mobile").equals(r.param("mobile")) && r.param("code").equals(o.getString("smsCode"))) {
					o.remove("smsCode");
					o.put("mayResetPassword", true);
					return answer(USERC_OK, null);
				}
			}
		}
		return answer(WRONG_CODE, null);
	}

	/** The security questions an operator (enterpriseResourceNo, accountNo) can choose from: data.questions. */
	static Object questions(Request r) {
		if (Backend.operator(r.param("enterpriseResourceNo"), r.param("accountNo")) == null) {
			return answer(USERC_FAILED, null);
		}
		JSONObject data = new JSONObject(true);
		data.put("questions", Backend.db().getJSONObject("pwdQuestions").getJSONArray("questions"));
		return answer(USERC_OK, data);
	}

	/** enterpriseResourceNo, accountNo, qId, answer: the operator's own question and answer allow one password reset. */
	static Object checkAnswer(Request r) {
		JSONObject operator = Backend.operator(r.param("enterpriseResourceNo"), r.param("accountNo"));
		for (Object answer : Backend.db().getJSONObject("pwdQuestions").getJSONArray("answers")) {
			JSONObject a = (JSONObject) answer;
			if (operator != null && a.getString("resNo").equals(r.param("enterpriseResourceNo"))
					&& a.getString("accountNo").equals(r.param("accountNo")) && a.getString("questionId").equals(r.param("qId"))
					&& a.getString("answer").equals(r.param("answer"))) {
				operator.put("mayResetPassword", true);
				return answer(USERC_OK, null);
			}
		}
		return answer(WRONG_ANSWER, null);
	}

	/** enterpriseResourceNo, accountNo, accountPwd (PhapiAes, key resNo+accountNo): the new login password, once allowed. */
	static Object resetPassword(Request r) {
		String resNo = r.param("enterpriseResourceNo"), accountNo = r.param("accountNo");
		JSONObject operator = Backend.operator(resNo, accountNo);
		if (operator == null || operator.remove("mayResetPassword") == null) {
			return answer(USERC_FAILED, null);
		}
		try {
			operator.put("password", Backend.decode(resNo + accountNo, r.param("accountPwd")));
		} catch (IllegalArgumentException e) {
			return answer(USERC_FAILED, null);
		}
		return answer(USERC_OK, null);
	}

	/** Activates the session, ends the operator's others, notes the login time (the answer shows the last one). */
	private static JSONObject signIn(JSONObject company, JSONObject operator, JSONObject session) {
		JSONObject user = user(company, operator, session);
		for (JSONObject s : Backend.sessions()) {
			if (s != session && s.getString("resNo").equals(session.getString("resNo"))
					&& s.getString("accountNo").equals(session.getString("accountNo"))) {
				Backend.closeSession(s);
			}
		}
		session.put("active", true);
		ImActions.signIn(session.getString("resNo"), session.getString("accountNo"), session.getString("mid"));
		operator.put("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return user;
	}

	private static boolean passwordMatches(JSONObject operator, String encoded, String key) {
		try {
			return operator != null && operator.getString("password").equals(Backend.decode(key, encoded));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** The User the app stores: identity, the domains, the session's keys, baseInfo, employeeAccount, employeeNetworkInfo. */
	static JSONObject user(JSONObject company, JSONObject operator, JSONObject session) {
		JSONObject info = company.getJSONObject("info");
		String resNo = company.getString("resNo"), accountNo = operator.getString("accountNo");
		JSONObject user = new JSONObject(true);
		user.put("userId", operator.getString("id"));
		user.put("userName", resNo + "_" + accountNo);
		user.put("name", operator.getString("name"));
		user.put("resourceNo", resNo);
		user.put("hasCard", operator.getIntValue("isBind") == 1);
		user.putAll(Backend.db().getJSONObject("domains"));
		for (String key : new String[] { "hsKey", "ecKey", "cKey", "sign" }) {
			user.put(key, session.getString(key));
		}
		JSONObject baseInfo = new JSONObject(true);
		for (String field : info.keySet()) {
			if (!(info.get(field) instanceof JSONObject)) {
				baseInfo.put(field, info.get(field));
			}
		}
		baseInfo.put("resourceNo", resNo);
		user.put("baseInfo", baseInfo);
		JSONObject account = new JSONObject(true);
		account.put("enterpriseResourceNo", resNo);
		account.put("accountNo", accountNo);
		account.put("resourceType", info.getString("resType"));
		account.put("lastLoginTime", operator.getString("lastLoginTime"));
		account.put("vshopId", company.getString("vshopId"));
		user.put("employeeAccount", account);
		JSONObject network = new JSONObject(true);
		network.put("headPic", operator.getString("headPic"));
		network.put("nickName", operator.getString("nickName"));
		network.put("name", operator.getString("name"));
		network.put("telNo", operator.getString("mobile"));
		user.put("employeeNetworkInfo", network);
		return user;
	}

	/** The envelope of the login service and the user centre: {"retCode":n,"data":{User or data}}. */
	private static JSONObject answer(int retCode, JSONObject data) {
		JSONObject body = new JSONObject(true);
		body.put("retCode", retCode);
		if (data != null) {
			body.put("data", data);
		}
		return body;
	}
}
