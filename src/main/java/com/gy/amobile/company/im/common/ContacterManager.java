/*
 * Caches XMPP roster entries as User objects, keyed by JID, in one static map shared by all
 * callers. init rebuilds the cache from an authenticated connection. getByUserJid reads the cache,
 * falls back to the live roster, and caches any entry it finds there.
 */
package com.gy.amobile.company.im.common;

import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.util.StringUtil;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人管理：从 XMPP 花名册（roster）读出联系人
 */
public class ContacterManager {

	/** 联系人：JID -> User */
	private static Map<String, User> contacters = new HashMap<String, User>();

	/**
	 * 读入当前连接的花名册。未登录时清空
	 */
	public static void init(XMPPConnection connection) {
		// Cleared first, so a null, unauthenticated or roster-less connection leaves the cache
		// empty.
		contacters.clear();
		if (connection == null || !connection.isAuthenticated() || connection.getRoster() == null) {
			return;
		}
		for (RosterEntry entry : connection.getRoster().getEntries()) {
			contacters.put(entry.getUser(), transEntryToUser(entry));
		}
	}

	/**
	 * 按 JID 取联系人，花名册中没有时返回 null
	 */
	public static User getByUserJid(String userJid, XMPPConnection connection) {
		// Looks up the value returned by StringUtil.getJidByName, not the raw argument; the same
		// value is used for the roster lookup and as the cache key.
		String jid = StringUtil.getJidByName(userJid);
		User user = contacters.get(jid);
		// Falls back to the roster only on a cache miss with an authenticated connection.
		// Otherwise a miss returns null.
		if (user == null && connection != null && connection.isAuthenticated()) {
			Roster roster = connection.getRoster();
			RosterEntry entry = roster == null ? null : roster.getEntry(jid);
			if (entry != null) {
				user = transEntryToUser(entry);
				contacters.put(jid, user);
			}
		}
		return user;
	}

	/**
	 * Copies only the roster JID and name into the new User; its other fields are left unset.
	 */
	private static User transEntryToUser(RosterEntry entry) {
		User user = new User();
		user.setJID(entry.getUser());
		user.setName(entry.getName());
		return user;
	}

	/**
	 * 联系人分组
	 */
	public static class MRosterGroup {

		private List<User> users;

		public List<User> getUsers() {
			return users;
		}
	}
}
