/*
 * Holds a chat contact's profile as fifteen string fields and supports both Java serialization and
 * Android Parcel transport. writeToParcel writes the fields in a fixed order.
 * CREATOR.createFromParcel builds an empty User through the no-argument constructor and reads the
 * fields back in that same order. Parcel strings carry no field names, so adding, removing or
 * reordering a field must be done identically in both lists. Otherwise values shift silently into
 * the wrong fields.
 */
package com.gy.amobile.company.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 聊天联系人（好友、公司同事）的资料，字段名与 /userc 接口返回的 JSON 一致
 */
public class User implements Serializable, Parcelable {

	/**
	 * Fixed serialization version; keep it unchanged while fields stay compatible, or older
	 * serialized users will fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The accountId prefix encodes the account kind, as in the comment, and the whole value is
	 * kept as one string.
	 */
	private String accountId; // 账号 ID，如 e_资源号_操作员号、c_卡号、nc_手机号
	/**
	 * The field name is upper case, so setJID takes jID and assigns without this.
	 */
	private String JID;
	private String name; // 姓名
	private String nickName; // 昵称
	private String headPic; // 头像
	private String headBigPic; // 大头像
	private String sex; // 1 男
	private String birthday;
	private String address;
	private String interest; // 兴趣爱好
	private String sign; // 签名
	private String occupation; // 职业
	private String telNo;
	private String isShield; // 是否屏蔽
	/**
	 * Status codes are strings, so compare them as text; a null value matches none of the listed
	 * codes.
	 */
	private String friendStatus; // 1 添加好友，2 通过验证，5 等待验证

	/**
	 * CREATOR needs this no-argument constructor to build an empty instance before it fills the
	 * fields.
	 */
	public User() {
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getHeadBigPic() {
		return headBigPic;
	}

	public void setHeadBigPic(String headBigPic) {
		this.headBigPic = headBigPic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getIsShield() {
		return isShield;
	}

	public void setIsShield(String isShield) {
		this.isShield = isShield;
	}

	public String getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(String friendStatus) {
		this.friendStatus = friendStatus;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format; createFromParcel must read in exactly this
		// sequence.
		dest.writeString(accountId);
		dest.writeString(JID);
		dest.writeString(name);
		dest.writeString(nickName);
		dest.writeString(headPic);
		dest.writeString(headBigPic);
		dest.writeString(sex);
		dest.writeString(birthday);
		dest.writeString(address);
		dest.writeString(interest);
		dest.writeString(sign);
		dest.writeString(occupation);
		dest.writeString(telNo);
		dest.writeString(isShield);
		dest.writeString(friendStatus);
	}

	/**
	 * Android finds this creator by reflection, so it must stay public, static, final and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

		@Override
		public User createFromParcel(Parcel source) {
			User user = new User();
			// Reads mirror the writes one for one; here accountId comes first and friendStatus
			// fifteenth.
			user.accountId = source.readString();
			user.JID = source.readString();
			user.name = source.readString();
			user.nickName = source.readString();
			user.headPic = source.readString();
			user.headBigPic = source.readString();
			user.sex = source.readString();
			user.birthday = source.readString();
			user.address = source.readString();
			user.interest = source.readString();
			user.sign = source.readString();
			user.occupation = source.readString();
			user.telNo = source.readString();
			user.isShield = source.readString();
			user.friendStatus = source.readString();
			return user;
		}

		@Override
		public User[] newArray(int size) {
			// Supplies a typed array so Parcel can unpack arrays of users.
			return new User[size];
		}
	};
}
