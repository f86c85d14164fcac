/*
 * Stand-in for the company's servers, area: company information and the queries before login. Used by the tests and the start through Backend.
 * Also the picture upload of the EC domain and the file server (tfsDomain) that shows the uploaded pictures.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

final class InfoActions {

	static final String OK = "0", FAILED = "1", WRONG_PASSWORD = "2";

	/** The pictures of a company's extInfo: the file server shows these names before anything is uploaded. */
	private static final String[] PICTURES = { "contactProxyPath", "creFaceImg", "creBackImg", "busiLicenseImg", "orgCodeImg", "taxRegImg" };

	static void register() {
		Backend.CMDS.put("update_business_reg_info", InfoActions::updateBusinessRegInfo);
		Backend.CMDS.put("update_company_contact_info", InfoActions::updateContactInfo);
		Backend.CMDS.put("send_bind_mail", InfoActions::sendMail);
		Backend.CMDS.put("change_verified_email", InfoActions::sendMail);
		Backend.CMDS.put("apply_certification", InfoActions::applyCertification);
		Backend.CMDS.put("apply_import_info_change", InfoActions::applyInfoChange);
		Backend.CMDS.put("get_bind_banks", InfoActions::bindBanks);
		Backend.CMDS.put("get_bind_bank_detail", InfoActions::bindBankDetail);
		Backend.CMDS.put("bind_bank", InfoActions::bindBank);
		Backend.CMDS.put("update_bind_bank", InfoActions::bindBank);
		Backend.CMDS.put("unbind_bank", InfoActions::unbindBank);
		Backend.CMDS.put("set_default_bank", InfoActions::setDefaultBank);
		Backend.CMDS.put("change_login_password", InfoActions::changeLoginPassword);
		Backend.CMDS.put("get_to_transact_info", InfoActions::declarations);
		Backend.CMDS.put("get_contract_info", InfoActions::contract);
		Backend.CMDS.put("getCertificateDetail", InfoActions::certificate);
		Backend.PATHS.put("/gy/hs/login", InfoActions::queryLogin);
		Backend.PATHS.put("/hsim-userc/userc/updateAdminPassword", InfoActions::updateAdminPassword);
		Backend.PATHS.put("/easybuy/uploadIncludeSrcUrl", InfoActions::upload);
		Backend.PATHS.put("/v1/tfs/", InfoActions::file);
	}

	private static JSONObject answer(String resultCode, String resultMsg) {
		return Backend.svc(Backend.result(null, resultCode, resultMsg));
	}

	private static JSONObject extInfo(Request r) {
		return r.company().getJSONObject("info").getJSONObject("extInfo");
	}

	/** A status flag of the company, kept both in its info and in its baseInfo (the login's User copies the first). */
	private static void setFlag(Request r, String flag, String value) {
		JSONObject info = r.company().getJSONObject("info");
		info.put(flag, value);
		if (info.getJSONObject("baseInfo").containsKey(flag)) {
			info.getJSONObject("baseInfo").put(flag, value);
		}
	}

	/** A date of the form yyyy-MM-dd as the milliseconds text the company info keeps; any other text as it is. */
	private static String millis(String date) throws Exception {
		return date.matches("\\d{4}-\\d{2}-\\d{2}") ? String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime()) : date;
	}

	/** Type, founding date (kept as milliseconds), business term (kept as sent: yyyy-MM-dd or "long_term"), phone, scope. */
	static Object updateBusinessRegInfo(Request r) throws Exception {
		JSONObject ext = extInfo(r), p = r.params;
		ext.put("companyType", p.getString("companyType"));
		ext.put("createDate", millis(p.getString("createDate")));
		ext.put("endDate", p.getString("endDate"));
		ext.put("ceoPhone", p.getString("ceoPhone"));
		ext.put("businessScope", p.getString("businessScope"));
		return answer(OK, "工商登记信息修改成功");
	}

	/** The contact fields; tel and fax come URL-encoded ('+' as %2B); a new email is not verified yet. */
	static Object updateContactInfo(Request r) throws Exception {
		JSONObject ext = extInfo(r), p = r.params;
		for (String field : new String[] { "contactAddr", "postCode", "webSite", "contactDuty", "officeQQ" }) {
			ext.put(field, p.getString(field));
		}
		ext.put("officeTel", URLDecoder.decode(p.getString("officeTel"), "UTF-8"));
		ext.put("officeFax", URLDecoder.decode(p.getString("officeFax"), "UTF-8"));
		if (!p.getString("contactEmail").equals(ext.getString("contactEmail"))) {
			ext.put("contactEmail", p.getString("contactEmail"));
			setFlag(r, "emailFlag", "N");
		}
		return answer(OK, "联系信息修改成功");
	}

	/** A mail with the binding link goes to the address (kept in the company's infoMails). */
	static Object sendMail(Request r) {
		String email = r.params.getString("email");
		if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return answer(FAILED, "邮箱地址不正确");
		}
		JSONObject mail = new JSONObject(true);
		mail.put("to", email);
		mail.put("cmd", r.param("cmd"));
		company(r, "infoMails").add(mail);
		return answer(OK, "邮件已发送");
	}

	/** A list of the company's own (created when first needed). */
	private static JSONArray company(Request r, String list) {
		if (!r.company().containsKey(list)) {
			r.company().put(list, new JSONArray());
		}
		return r.company().getJSONArray(list);
	}

	/** The five certificate pictures (uploaded first) become the company's; the application (kept) waits for approval. */
	static Object applyCertification(Request r) {
		String[] paths = { "lrcFacePath", "lrcBackPath", "licensePath", "orgPath", "taxPath" };
		String[] pictures = { "creFaceImg", "creBackImg", "busiLicenseImg", "orgCodeImg", "taxRegImg" };
		for (String path : paths) {
			if (!files().containsKey(r.params.getString(path))) {
				return answer(FAILED, "证件图片未上传");
			}
		}
		for (int i = 0; i < paths.length; i++) {
			extInfo(r).put(pictures[i], r.params.getString(paths[i]));
		}
		company(r, "infoCertifications").add(r.params);
		setFlag(r, "verifyStatus", "W");
		setFlag(r, "verifyAppReason", "");
		return answer(OK, "实名认证申请已提交，请等待审核");
	}

	/** The application (only changed fields are sent) waits for approval; its pictures must have been uploaded. */
	static Object applyInfoChange(Request r) {
		for (String key : r.params.keySet()) {
			String value = r.params.getString(key);
			if (key.endsWith("Path") && value != null && !value.isEmpty() && !files().containsKey(value)) {
				return answer(FAILED, "附件图片未上传");
			}
		}
		company(r, "infoChanges").add(r.params);
		setFlag(r, "importantInfoStatus", "Y");
		return answer(OK, "重要信息变更申请已提交");
	}

	/** ResultData.bankList, the company's bound accounts. */
	static Object bindBanks(Request r) {
		JSONObject data = Backend.result(null, OK, "成功");
		data.put("bankList", r.company().getJSONArray("bankCards"));
		return Backend.svc(data);
	}

	private static JSONObject card(Request r, String id) {
		for (Object card : r.company().getJSONArray("bankCards")) {
			if (((JSONObject) card).getString("bankAcctId").equals(id)) {
				return (JSONObject) card;
			}
		}
		return null;
	}

	/** ResultData.bankDetail. */
	static Object bindBankDetail(Request r) {
		JSONObject card = card(r, r.params.getString("bank_id"));
		if (card == null) {
			return answer(FAILED, "银行账户不存在");
		}
		JSONObject data = Backend.result(null, OK, "成功");
		data.put("bankDetail", card);
		return Backend.svc(data);
	}

	/** bind_bank, and update_bind_bank with bankAcctId: at most bankCardCount accounts, a known bank, 5..22 digits. */
	static Object bindBank(Request r) {
		JSONObject p = r.params;
		JSONArray cards = r.company().getJSONArray("bankCards");
		JSONObject card = p.containsKey("bankAcctId") ? card(r, p.getString("bankAcctId")) : new JSONObject(true);
		String bankName = null;
		for (Object bank : Backend.db().getJSONArray("banks")) {
			if (((JSONObject) bank).getString("bankCode").equals(p.getString("bankCode"))) {
				bankName = ((JSONObject) bank).getString("bankName");
			}
		}
		String account = p.getString("bankAccount");
		if (card == null) {
			return answer(FAILED, "银行账户不存在");
		} else if (!card.containsKey("bankAcctId") && cards.size() >= Backend.db().getJSONObject("globalParams").getIntValue("bankCardCount")) {
			return answer(FAILED, "绑定的银行账户已达上限");
		} else if (bankName == null) {
			return answer(FAILED, "开户银行不存在");
		} else if (account == null || !account.matches("\\d{5,22}")) {
			return answer(FAILED, "银行账号由5-22位数字组成");
		}
		if (!card.containsKey("bankAcctId")) {
			int id = 50000;
			for (Object c : Backend.db().getJSONArray("companies")) {
				for (Object other : ((JSONObject) c).getJSONArray("bankCards")) {
					id = Math.max(id, ((JSONObject) other).getIntValue("bankAcctId"));
				}
			}
			card.put("bankAcctId", String.valueOf(id + 1));
			cards.add(card);
		}
		if (!account.equals(card.getString("bankAccount"))) {
			card.put("usedFlag", "N");
		}
		card.put("bankAccount", account);
		card.put("bankAcctName", p.getString("bankAcctName"));
		card.put("bankCode", p.getString("bankCode"));
		card.put("bankName", bankName);
		for (String field : new String[] { "bankBranch", "provinceCode", "cityName", "bankAreaNo" }) {
			card.put(field, p.getString(field));
		}
		card.put("defaultFlag", "N");
		if ("Y".equals(p.getString("defaultFlag")) || cards.size() == 1) {
			makeDefault(cards, card);
		}
		setFlag(r, "isBindBank", "Y");
		return answer(OK, "成功");
	}

	private static void makeDefault(JSONArray cards, JSONObject card) {
		for (Object other : cards) {
			((JSONObject) other).put("defaultFlag", other == card ? "Y" : "N");
		}
	}

	/** The default (settlement) account stays bound. */
	static Object unbindBank(Request r) {
		JSONObject card = card(r, r.params.getString("bank_id"));
		if (card == null) {
			return answer(FAILED, "银行账户不存在");
		} else if ("Y".equals(card.getString("defaultFlag"))) {
			return answer(FAILED, "默认结算账户不能解除绑定");
		}
		r.company().getJSONArray("bankCards").remove(card);
		setFlag(r, "isBindBank", r.company().getJSONArray("bankCards").isEmpty() ? "N" : "Y");
		return answer(OK, "银行账户已解除绑定");
	}

	/** The account becomes the default one. */
	static Object setDefaultBank(Request r) {
		JSONObject card = card(r, r.params.getString("bank_id"));
		if (card == null) {
			return answer(FAILED, "银行账户不存在");
		}
		makeDefault(r.company().getJSONArray("bankCards"), card);
		return answer(OK, "已设为默认结算账户");
	}

	/** Service company: old_pwd / new_pwd of the signed-in operator (Operator.resultCode "2" = wrong old password). */
	static Object changeLoginPassword(Request r) {
		JSONObject operator = Backend.operator(r.session.getString("resNo"), r.session.getString("accountNo"));
		if (!operator.getString("password").equals(r.params.getString("old_pwd"))) {
			return answer(WRONG_PASSWORD, "原密码错误");
		}
		operator.put("password", r.params.getString("new_pwd"));
		signOut(operator, r.session.getString("resNo"));
		return answer(OK, "修改成功");
	}

	/** A changed password ends the operator's sessions: the app signs in again. */
	private static void signOut(JSONObject operator, String resNo) {
		for (JSONObject s : Backend.sessions()) {
			if (s.getString("resNo").equals(resNo) && s.getString("accountNo").equals(operator.getString("accountNo"))) {
				Backend.closeSession(s);
			}
		}
	}

	/** Member and trust companies (userc): passwords PhapiAes-encoded with resNo+accountNo; retCode 204 = wrong old password. */
	static Object updateAdminPassword(Request r) {
		JSONObject body = new JSONObject(true);
		JSONObject session = Backend.session("ecKey", r.param("key"));
		String resNo = r.param("enterpriseResourceNo"), accountNo = r.param("accountNo");
		if (session == null || !session.getString("sign").equals(r.param("mid")) || !session.getString("resNo").equals(resNo)
				|| !session.getString("accountNo").equals(accountNo)) {
			body.put("retCode", "810");
			return body;
		}
		JSONObject operator = Backend.operator(resNo, accountNo);
		try {
			if (!operator.getString("password").equals(Backend.decode(resNo + accountNo, r.param("accountPwd")))) {
				body.put("retCode", "204");
				return body;
			}
			operator.put("password", Backend.decode(resNo + accountNo, r.param("newPwd")));
			signOut(operator, resNo);
		} catch (IllegalArgumentException e) {
			body.put("retCode", "204");
			return body;
		}
		body.put("retCode", "200");
		return body;
	}

	/** The query account's login before the operator's; data = hsKey, cKey beside it. */
	static Object queryLogin(Request r) {
		JSONObject account = Backend.db().getJSONObject("sysQuery").getJSONObject("account");
		JSONObject body = new JSONObject(true);
		for (String field : new String[] { "custId", "acc", "loginId", "pwd" }) {
			if (!account.getString(field).equals(r.param(field))) {
				body.put("code", "API1001");
				body.put("message", "查询账号或密码错误");
				return body;
			}
		}
		JSONObject old = Backend.session("mid", r.param("mId"));
		if (old != null && old.getString("resNo").equals(account.getString("acc"))) {
			Backend.closeSession(old);
		}
		JSONObject session = Backend.openSession(account.getString("acc"), account.getString("loginId"), r.param("mId"), true);
		body.put("code", "SVC0000");
		body.put("data", session.getString("hsKey"));
		body.put("cKey", session.getString("cKey"));
		return body;
	}

	/** The system queries' envelope: data.respCode and data.result. */
	private static JSONObject pss(Object result) {
		JSONObject data = new JSONObject(true);
		data.put("respCode", "SUCCESS");
		data.put("result", result);
		return Backend.svc(data);
	}

	private static JSONArray sysQuery(String list) {
		return Backend.db().getJSONObject("sysQuery").getJSONArray(list);
	}

	/** The declarations whose company name contains corp_name. */
	static Object declarations(Request r) {
		String name = r.params.getString("corp_name");
		JSONArray found = new JSONArray();
		for (Object d : sysQuery("declarations")) {
			if (name != null && !name.isEmpty() && ((JSONObject) d).getString("toCorpName").contains(name)) {
				found.add(d);
			}
		}
		return pss(found);
	}

	/** The contract of that number (contract_res_no) and unique code (contract_no); no result when none. */
	static Object contract(Request r) {
		for (Object c : sysQuery("contracts")) {
			JSONObject contract = (JSONObject) c;
			if (contract.getString("contractResNo").equals(r.params.getString("contract_res_no"))
					&& contract.getString("contractNo").equals(r.params.getString("contract_no"))) {
				return pss(contract);
			}
		}
		return pss(null);
	}

	/** Sales qualification (resType T) and third-party certification (S): data is the certificate, {} when none. */
	static Object certificate(Request r) {
		for (Object c : sysQuery("certificates")) {
			JSONObject cert = (JSONObject) c;
			if (cert.getString("companyResNo").equals(r.params.getString("resNo")) && cert.getString("certificateCode").equals(r.params.getString("certificateCode"))
					&& cert.getString("resType").equals(r.params.getString("resType"))) {
				return Backend.svc(cert);
			}
		}
		return Backend.svc(new JSONObject());
	}

	/** The uploaded files: name -> Base64 content (gone with the next reset). */
	private static JSONObject files() {
		if (!Backend.db().containsKey("files")) {
			Backend.db().put("files", new JSONObject(true));
		}
		return Backend.db().getJSONObject("files");
	}

	/** Picture upload (multipart, part "file") for every area: a readable image is kept; data.source is its address on the file server. */
	static Object upload(Request r) throws Exception {
		JSONObject body = new JSONObject(true);
		byte[] image = null;
		String name = "";
		String text = new String(r.body, StandardCharsets.ISO_8859_1);
		int head = text.indexOf("\r\n\r\n"), start = text.indexOf("filename=\"");
		if (text.startsWith("--") && head > 0 && start > 0) {
			String boundary = text.substring(0, text.indexOf("\r\n"));
			name = text.substring(start + 10, text.indexOf('"', start + 10));
			image = Arrays.copyOfRange(r.body, head + 4, text.indexOf("\r\n" + boundary, head));
		}
		if (image == null || ImageIO.read(new ByteArrayInputStream(image)) == null) {
			body.put("retCode", 201);
			body.put("msg", "不是图片文件");
			return body;
		}
		String file = "img" + (files().size() + 1) + System.currentTimeMillis() % 100000 + name.substring(Math.max(0, name.lastIndexOf('.')));
		files().put(file, Base64.getEncoder().encodeToString(image));
		// also the record the business applications look uploads up in (BusinessActions.uploaded)
		if (!Backend.db().containsKey("uploads")) {
			Backend.db().put("uploads", new JSONArray());
		}
		JSONObject record = new JSONObject(true);
		record.put("name", file);
		record.put("type", r.param("type"));
		record.put("size", image.length);
		Backend.db().getJSONArray("uploads").add(record);
		JSONObject data = new JSONObject(true);
		data.put("source", Backend.db().getJSONObject("domains").getString("tfsDomain") + "/" + file);
		body.put("retCode", 200);
		body.put("data", data);
		return body;
	}

	/** The file server: an uploaded file, or a plain picture for a name the companies' info holds from the seed. */
	static Object file(Request r) throws Exception {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (files().containsKey(name)) {
			return Base64.getDecoder().decode(files().getString(name));
		}
		for (Object c : Backend.db().getJSONArray("companies")) {
			JSONObject ext = ((JSONObject) c).getJSONObject("info").getJSONObject("extInfo");
			for (String picture : PICTURES) {
				if (name.equals(ext.getString(picture))) {
					BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = image.createGraphics();
					g.setColor(new Color(0xE3F2FD));
					g.fillRect(0, 0, 480, 320);
					g.setColor(new Color(0x1565C0));
					g.drawRect(8, 8, 463, 303);
					g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
					g.drawString(name, 24, 170);
					g.dispose();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(image, "jpg", out);
					return out.toByteArray();
				}
			}
		}
		return null;
	}
}
