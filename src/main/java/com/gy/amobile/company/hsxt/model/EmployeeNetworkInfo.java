/*
 * Holds an operator's profile details and implements both Serializable and Parcelable. It can be
 * stored with other serializable objects or passed between Android components as a Parcelable
 * extra. writeToParcel and CREATOR move the eight string fields in one fixed order.
 */
package com.gy.amobile.company.hsxt.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 操作员的网络信息（头像、昵称、签名等），随 User 保存；修改个人资料时以 Parcelable 传递（extra "user"）
 */
public class EmployeeNetworkInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String headPic; // 头像
	private String nickName; // 昵称
	private String name; // 姓名
	private String sign; // 个性签名
	private String occupation; // 职业
	private String interest; // 兴趣爱好
	private String telNo; // 电话
	private String birthday; // 生日

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * name, sign, occupation, interest, telNo and birthday have setters only, but writeToParcel
	 * and createFromParcel still copy them.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel. A new field must be added
		// at the same position in both, or every later field is read into the wrong member.
		dest.writeString(headPic);
		dest.writeString(nickName);
		dest.writeString(name);
		dest.writeString(sign);
		dest.writeString(occupation);
		dest.writeString(interest);
		dest.writeString(telNo);
		dest.writeString(birthday);
	}

	public static final Parcelable.Creator<EmployeeNetworkInfo> CREATOR = new Parcelable.Creator<EmployeeNetworkInfo>() {

		@Override
		public EmployeeNetworkInfo createFromParcel(Parcel source) {
			// Fields are assigned directly on a fresh instance, and a null string written to the
			// parcel is read back as null.
			EmployeeNetworkInfo info = new EmployeeNetworkInfo();
			info.headPic = source.readString();
			info.nickName = source.readString();
			info.name = source.readString();
			info.sign = source.readString();
			info.occupation = source.readString();
			info.interest = source.readString();
			info.telNo = source.readString();
			info.birthday = source.readString();
			return info;
		}

		@Override
		public EmployeeNetworkInfo[] newArray(int size) {
			return new EmployeeNetworkInfo[size];
		}
	};
}
