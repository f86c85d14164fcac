/*
 * Holds one company's data as a serializable value object with no behaviour beyond getters and
 * setters. The outer bean carries status flags, the proposed new values and scan paths of an
 * important-information change request, reset-application codes, and a result code and message. It
 * also holds references to two nested holders, one for base information and one for extended
 * information. No method validates, converts or derives a value, so setters may be called in any
 * order and every field reads back exactly what was last stored. An unset field reads as null,
 * except created in CompanyExtInfo, which reads 0.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 企业信息
 * @ClassName: CompanyBean
 */
public class CompanyBean  implements Serializable{

   /**
    * Serialization writes this value into the stream, and reading checks it against the loaded
    * class. Changing it makes previously serialized CompanyBean data fail to deserialize with
    * InvalidClassException, so keep it while the field layout stays compatible.
    */
   private static final long serialVersionUID = -2824693763615594818L;
   
   /**
    * 客户号
    */
   private String custId;
   /**
    * 互生号
    */
   private String resNo;
   /**
    * 企业名称
    */
   private String  custName;
   /**
    * 互生号类型
    */
   private String  resType;
   /**
    * 基本信息完整状态0-未完善，1-已完善
    */
   private String baseStatus;
   /**
    * 基本信息注册状态0-未注册，1-已注册
    */
   private String regStatus;
   /**
    * 增值服务状态0-未开通，1-已开通
    */
   private String vasStatus;
   /**
    * 认证状态
    */
   private String verifyStatus;
   /**
    * 邮箱验证状态
    */
   private String emailFlag;
   /**
    * 缴费状态
    */
   private String payStatus;
   /**
    * 手机验证状态
    */
   private String phoneFlag;
   /**
    * 老系统标示 0-老系统，1-新系统
    */
   private String oldFlag;
   
   /**
    * 新企业资源号
    */
   private String resource_no;
   
   /**
    * 新企业名称
    */
   private String newCompanyName;
   
   /**
    * 新企业英文名称
    */
   private String newCompanyNameEn;
   
   /**
    * 新企业注册地址
    */
   private String newCompanyAddr;
   
   /**
    * 法人名称
    */
   private String newLrName;
   
   /**
    * 法人代表证件类型
    */
   private String newLrcType;
   
   /**
    * 法人代表证件号
    */
   private String  newLrcNo;
   
   /**
    * 企业营业执照号
    */
   private String newLicenseNo;
   
   /**
    * 企业组织机构代码证编号 
    */
   private String newOrgNo;
   
   /**
    * 企业税务登记证编号 
    */
   private String newTaxNo;
   
   /**
    * 联系人姓名
    */
   private String newLinkManName;
   

   /**
    * 联系人电话
    */
   private String newLinkManPhone;
   
   /**
    * 法人身份证正面照片路径
    */
   private String newLrcFacePath;
   
   /**
    * 法人身份证反面照片路径
    */
   private String newLrcBackPath;
   
   /**
    * 企业营业执照扫描件
    */
   private String newLicensePath;
   
   /**
    * 企业组织机构代码证扫描件
    */
   private String newOrgPath;
   
   /**
    * 企业税务登记证扫描件
    */
   private String newTaxPath;
   
   /**
    * 联系人证明文件 
    */
   private String newLinkManProvePath;
   
   /**
    * 重要信息变更申请书扫描件
    */
   private String imptAppPath;
   
   /**
    * 申请理由
    */
   private String appReason;
   
   /**
    * 企业资源号变更方式,1代表校验码重置，2代表资源号码资源重置
    */
   private String  resourceNo;
   
   /**
    * 企业重置资源申请状态0:待审批 1:业务补录 2:不重置企业资源号,3:同意企业资源号, 4:拒绝企业资源号 ., 5:安置重置中.
    */
   private String   serviceResNo;
   
   
   /**
    * 基本户号码
    */
   private String  accountNo;

   /**
    * Stored and returned unchanged through getCurrencyId and setCurrencyId. No code in this class
    * checks or converts it, so null is a valid state.
    */
   private String currencyId;
   
   /**
    * 头部POJO  是否绑卡：0-无（没绑定），1 有 是否为预付费企业 2-是，
    */
   private String  isBindBank; 
   
   /**
    * Like the other status strings here, it has no default. An instance that was never set reads
    * null rather than any status code, so compare it with equals against a string literal, not
    * with ==.
    */
   private String imprestStatus;
   
   /**
    * 基本信息POJO
    */
   private CompanyBaseInfo baseInfo;
   
   /**
    * 扩展信息POJO
    */
   private CompanyExtInfo extInfo;
   
   /**
    * 认证申请信息描述
    */
   private String verifyAppReason;
   
   /**
    * Independent of verifyStatus and serviceResNo. No setter in this class touches more than its
    * own field, so each status must be set on its own.
    */
   private String importantInfoStatus;
   /**
    * 结果码
    */
   private String resultCode;
   
   /**
    * 结果信息
    */
   private String resultMsg;
   
   
      
   
   
 
   
   /** 基本信息POJO **/
   public class CompanyBaseInfo implements Serializable{
	/**
	 * CompanyBaseInfo is a non-static inner class, so each instance is created through an existing
	 * bean, as in bean.new CompanyBaseInfo(), and keeps a hidden reference to that bean.
	 * Serializing it therefore also serializes its enclosing CompanyBean, and code that builds
	 * instances by reflection must pass the outer bean to the implicit constructor. Its twelve
	 * fields repeat the outer bean's status fields but are separate storage, so setting resNo here
	 * leaves the outer resNo unchanged.
	 */
	private static final long serialVersionUID = 1469862577777393372L;
	
	/**
     * 客户号
     */
    private String custId;
    /**
     * 互生号
     */
    private String resNo;
    /**
     * 企业名称
     */
    private String  custName;
    /**
     * 互生号类型
     */
    private String  resType;
    /**
     * 基本信息完整状态0-未完善，1-已完善
     */
    private String baseStatus;
    /**
     * 基本信息注册状态0-未注册，1-已注册
     */
    private String regStatus;
    /**
     * 增值服务状态0-未开通，1-已开通
     */
    private String vasStatus;
    /**
     * 认证状态
     */
    private String verifyStatus;
    /**
     * 邮箱验证状态
     */
    private String emailFlag;
    /**
     * 缴费状态
     */
    private String payStatus;
    /**
     * 手机验证状态
     */
    private String phoneFlag;
    /**
     * 老系统标示 0-老系统，1-新系统
     */
    private String oldFlag;
	/**
	 * Returns the base-info copy of the customer id. It is not linked to CompanyBean.getCustId, so
	 * the two can differ when only one of them was set.
	 */
	public String getCustId() {
		return custId;
	}
	/**
	 * Stores the argument as given, with no trimming or null check.
	 */
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getResNo() {
		return resNo;
	}
	public void setResNo(String resNo) {
		this.resNo = resNo;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getResType() {
		return resType;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}
	public String getBaseStatus() {
		return baseStatus;
	}
	public void setBaseStatus(String baseStatus) {
		this.baseStatus = baseStatus;
	}
	public String getRegStatus() {
		return regStatus;
	}
	public void setRegStatus(String regStatus) {
		this.regStatus = regStatus;
	}
	public String getVasStatus() {
		return vasStatus;
	}
	public void setVasStatus(String vasStatus) {
		this.vasStatus = vasStatus;
	}
	public String getVerifyStatus() {
		return verifyStatus;
	}
	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
	public String getEmailFlag() {
		return emailFlag;
	}
	public void setEmailFlag(String emailFlag) {
		this.emailFlag = emailFlag;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getPhoneFlag() {
		return phoneFlag;
	}
	public void setPhoneFlag(String phoneFlag) {
		this.phoneFlag = phoneFlag;
	}
	/**
	 * Returns the flag as a string, so the codes listed on the field must be compared as strings.
	 * A null result means the flag was never set.
	 */
	public String getOldFlag() {
		return oldFlag;
	}
	public void setOldFlag(String oldFlag) {
		this.oldFlag = oldFlag;
	}
    
	
   };
   
   
 
   
   /** 扩展信息POJO **/
   public class CompanyExtInfo implements Serializable{
	/**
	 * Also a non-static inner class, with the same consequences as CompanyBaseInfo: it needs an
	 * enclosing bean to be constructed, and it serializes that bean along with itself. Every field
	 * is a String except created, which is a long, so an unset instance reports created as 0 while
	 * the other fields report null.
	 */
	private static final long serialVersionUID = 159507209725787160L;
	
      /**法人名称**/
	   private String ceoName;
	   /**法人代表证件类型**/
	   private String creType;
	   /**法人代表证件号**/
	   private String creNo;
	   /**法人代表证件照片正面**/
	   private String creFaceImg;
	   /**法人代表证件照片反面**/
	   private String creBackImg;
	   
	   /**营业执照号**/
	   private String busiLicenseNo;
	   /**企业注册登记证书/营业执照扫描件**/
	   private String busiLicenseImg;
	   /**企业质量技术监督局编号**/
	   private String orgCodeNo;
	   /**企业组织机构代码证扫描件**/
	   private String orgCodeImg;
	   /**企业税务登记证编号**/
	   private String taxNo;
	   /**企业税务登记证扫描件**/
	   private String taxRegImg;
	   /**注册资金**/
	   private String registeredCapital;
	   /**实缴资金**/
	   private String paidCapital;
	   /**企业性质（字典表）**/
	   private String companyType;
	   /**经营范围**/
	   private String businessScope;
	   /**成立日期**/
	   private String createDate;
	   /**经营开始日期**/
	   private long created;
	   /**经营结束日期**/
	   private String endDate;
	   /**法人联系电话**/
	   private String ceoPhone;
	   /**
	    * 联系人手机号
	    */
	   private String contactPhone;
	   /**
	    * 联系人姓名
	    */
	   private String contactPerson;
	   /**保证方式（字典表）1、年销售额 ≥1 亿，2、注册登记地为经济开发区的高新技术企业，3、连续 2 年纳税信用 A 级，
	            4、关联企业担保有相关证明文件，5、其他（需说明）*/
	   private String ensureInfo;
	   
	   /**
	    * 联系人邮箱
	    */
	   private String contactEmail;
	   
	   /**
	    * 联系人地址
	    */
	   private String contactAddr;
	   
	   /**
	    * 联系人职务
	    */
	   private String contactDuty;
	   /**
	    * 联系人网址
	    */
	   private String webSite;
	   /**
	    * 企业邮政编码
	    */
	   private String postCode;
	   /**
	    *  企业联系电话
	    */ 
	   private String   officeTel;
	   /**
	    *  企业传真
	    */
	   private String   officeFax;
	   /**
	    *  QQ号码
	    */
	   private String  officeQQ;
	   /**
	    * 经营地区（有限制级别，只能申请地级市代码）
	    */
	   private String  applyAreaNo;
	   /**
	    * 企业中文名称
	    */
	   private String  companyNameCN;
	   /**
	    * 企业英文名
	    */
	   private String  companyNameEN;
	   /**
	    * 企业注册地址
	    */
	   private String companyAddr;
	   /**
	    *代理人证书（营业执照原件/原件扫描件/委托书）
	    *  
	    */
	   private String contactProxyPath;

	   /**
	   * 申请互生号类型 0:积分消费者 1:成人消费者  2:非默认（非消费者）
	   *
	   */ 
	   private String startResType;
	   
	   
	   /**
		 *重新申请互生号
		 *  
		 */
		private String resNo;

		public String getCeoName() {
			return ceoName;
		}


		public void setCeoName(String ceoName) {
			this.ceoName = ceoName;
		}


		public String getCreType() {
			return creType;
		}


		public void setCreType(String creType) {
			this.creType = creType;
		}


		public String getCreNo() {
			return creNo;
		}


		public void setCreNo(String creNo) {
			this.creNo = creNo;
		}


		public String getCreFaceImg() {
			return creFaceImg;
		}


		public void setCreFaceImg(String creFaceImg) {
			this.creFaceImg = creFaceImg;
		}


		public String getCreBackImg() {
			return creBackImg;
		}


		public void setCreBackImg(String creBackImg) {
			this.creBackImg = creBackImg;
		}


		public String getBusiLicenseNo() {
			return busiLicenseNo;
		}


		public void setBusiLicenseNo(String busiLicenseNo) {
			this.busiLicenseNo = busiLicenseNo;
		}


		public String getBusiLicenseImg() {
			return busiLicenseImg;
		}


		public void setBusiLicenseImg(String busiLicenseImg) {
			this.busiLicenseImg = busiLicenseImg;
		}


		public String getOrgCodeNo() {
			return orgCodeNo;
		}


		public void setOrgCodeNo(String orgCodeNo) {
			this.orgCodeNo = orgCodeNo;
		}


		public String getOrgCodeImg() {
			return orgCodeImg;
		}


		public void setOrgCodeImg(String orgCodeImg) {
			this.orgCodeImg = orgCodeImg;
		}


		public String getTaxNo() {
			return taxNo;
		}


		public void setTaxNo(String taxNo) {
			this.taxNo = taxNo;
		}


		public String getTaxRegImg() {
			return taxRegImg;
		}


		public void setTaxRegImg(String taxRegImg) {
			this.taxRegImg = taxRegImg;
		}


		public String getRegisteredCapital() {
			return registeredCapital;
		}


		public void setRegisteredCapital(String registeredCapital) {
			this.registeredCapital = registeredCapital;
		}


		public String getPaidCapital() {
			return paidCapital;
		}


		public void setPaidCapital(String paidCapital) {
			this.paidCapital = paidCapital;
		}


		public String getCompanyType() {
			return companyType;
		}


		public void setCompanyType(String companyType) {
			this.companyType = companyType;
		}


		public String getBusinessScope() {
			return businessScope;
		}


		public void setBusinessScope(String businessScope) {
			this.businessScope = businessScope;
		}


		public String getCreateDate() {
			return createDate;
		}


		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}


		/**
		 * created is a primitive long and can never be null. A return of 0 is the same for an
		 * unset value and for an explicit 0, unlike createDate and endDate, which are strings and
		 * read null when unset.
		 */
		public long getCreated() {
			return created;
		}


		/**
		 * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
		 * unboxing before this method runs.
		 */
		public void setCreated(long created) {
			this.created = created;
		}


		public String getEndDate() {
			return endDate;
		}


		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}


		public String getCeoPhone() {
			return ceoPhone;
		}


		public void setCeoPhone(String ceoPhone) {
			this.ceoPhone = ceoPhone;
		}


		public String getContactPhone() {
			return contactPhone;
		}


		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
		}


		public String getContactPerson() {
			return contactPerson;
		}


		public void setContactPerson(String contactPerson) {
			this.contactPerson = contactPerson;
		}


		public String getEnsureInfo() {
			return ensureInfo;
		}


		public void setEnsureInfo(String ensureInfo) {
			this.ensureInfo = ensureInfo;
		}


		public String getContactEmail() {
			return contactEmail;
		}


		public void setContactEmail(String contactEmail) {
			this.contactEmail = contactEmail;
		}


		public String getContactAddr() {
			return contactAddr;
		}


		public void setContactAddr(String contactAddr) {
			this.contactAddr = contactAddr;
		}


		public String getContactDuty() {
			return contactDuty;
		}


		public void setContactDuty(String contactDuty) {
			this.contactDuty = contactDuty;
		}


		public String getWebSite() {
			return webSite;
		}


		public void setWebSite(String webSite) {
			this.webSite = webSite;
		}


		public String getPostCode() {
			return postCode;
		}


		public void setPostCode(String postCode) {
			this.postCode = postCode;
		}


		public String getOfficeTel() {
			return officeTel;
		}


		public void setOfficeTel(String officeTel) {
			this.officeTel = officeTel;
		}


		public String getOfficeFax() {
			return officeFax;
		}


		public void setOfficeFax(String officeFax) {
			this.officeFax = officeFax;
		}


		public String getOfficeQQ() {
			return officeQQ;
		}


		public void setOfficeQQ(String officeQQ) {
			this.officeQQ = officeQQ;
		}


		public String getApplyAreaNo() {
			return applyAreaNo;
		}


		public void setApplyAreaNo(String applyAreaNo) {
			this.applyAreaNo = applyAreaNo;
		}


		public String getCompanyNameCN() {
			return companyNameCN;
		}


		public void setCompanyNameCN(String companyNameCN) {
			this.companyNameCN = companyNameCN;
		}


		public String getCompanyNameEN() {
			return companyNameEN;
		}


		public void setCompanyNameEN(String companyNameEN) {
			this.companyNameEN = companyNameEN;
		}


		public String getCompanyAddr() {
			return companyAddr;
		}


		public void setCompanyAddr(String companyAddr) {
			this.companyAddr = companyAddr;
		}


		public String getContactProxyPath() {
			return contactProxyPath;
		}


		public void setContactProxyPath(String contactProxyPath) {
			this.contactProxyPath = contactProxyPath;
		}


		/**
		 * Returned exactly as stored. The codes in the field comment are not enforced, so any
		 * string a caller set comes back unchanged.
		 */
		public String getStartResType() {
			return startResType;
		}


		public void setStartResType(String startResType) {
			this.startResType = startResType;
		}


		/**
		 * This resNo belongs to the extended info and is separate from both CompanyBean.resNo and
		 * CompanyBaseInfo.resNo. Each holder keeps its own value.
		 */
		public String getResNo() {
			return resNo;
		}


		public void setResNo(String resNo) {
			this.resNo = resNo;
		}
	   
	  
   };
   
 
   
   
   /**
    * Reads only the outer bean's own customer id. The custId inside baseInfo is never consulted,
    * even when baseInfo is non-null.
    */
   public String getCustId() {
	   return custId;
   }
   
   public void setCustId(String custId) {
	   this.custId = custId;
   }
   public String getResNo() {
	   return resNo;
   }
   public void setResNo(String resNo) {
	   this.resNo = resNo;
   }
   public String getCustName() {
	   return custName;
   }
   public void setCustName(String custName) {
	   this.custName = custName;
   }
   public String getResType() {
	   return resType;
   }
   public void setResType(String resType) {
	   this.resType = resType;
   }
   public String getBaseStatus() {
	   return baseStatus;
   }
   public void setBaseStatus(String baseStatus) {
	   this.baseStatus = baseStatus;
   }
   public String getRegStatus() {
	   return regStatus;
   }
   public void setRegStatus(String regStatus) {
	   this.regStatus = regStatus;
   }
   public String getVasStatus() {
	   return vasStatus;
   }
   public void setVasStatus(String vasStatus) {
	   this.vasStatus = vasStatus;
   }
   public String getVerifyStatus() {
	   return verifyStatus;
   }
   public void setVerifyStatus(String verifyStatus) {
	   this.verifyStatus = verifyStatus;
   }
   public String getEmailFlag() {
	   return emailFlag;
   }
   public void setEmailFlag(String emailFlag) {
	   this.emailFlag = emailFlag;
   }
   public String getPayStatus() {
	   return payStatus;
   }
   public void setPayStatus(String payStatus) {
	   this.payStatus = payStatus;
   }
   public String getPhoneFlag() {
	   return phoneFlag;
   }
   public void setPhoneFlag(String phoneFlag) {
	   this.phoneFlag = phoneFlag;
   }
   public String getOldFlag() {
	   return oldFlag;
   }
   public void setOldFlag(String oldFlag) {
	   this.oldFlag = oldFlag;
   }
   /**
    * Returns the field declared as the new company resource number. It is a different field from
    * resourceNo, whose getter returns the change-mode code instead.
    */
   public String getResource_no() {
	return resource_no;
   }
   public void setResource_no(String resource_no) {
	this.resource_no = resource_no;
   }
   /**
    * The new-prefixed fields hold proposed replacement values. They are separate from custName and
    * from CompanyExtInfo's name and address fields, so setting them leaves the current values
    * untouched.
    */
   public String getNewCompanyName() {
	return newCompanyName;
   }
   public void setNewCompanyName(String newCompanyName) {
	this.newCompanyName = newCompanyName;
   }
   public String getNewCompanyNameEn() {
	return newCompanyNameEn;
   }
   public void setNewCompanyNameEn(String newCompanyNameEn) {
	this.newCompanyNameEn = newCompanyNameEn;
   }
   public String getNewCompanyAddr() {
	return newCompanyAddr;
   }
   public void setNewCompanyAddr(String newCompanyAddr) {
	this.newCompanyAddr = newCompanyAddr;
   }
   public String getNewLrName() {
	return newLrName;
   }
   public void setNewLrName(String newLrName) {
	this.newLrName = newLrName;
   }
   public String getNewLrcType() {
	return newLrcType;
   }
   public void setNewLrcType(String newLrcType) {
	this.newLrcType = newLrcType;
   }
   public String getNewLrcNo() {
	return newLrcNo;
   }
   public void setNewLrcNo(String newLrcNo) {
	this.newLrcNo = newLrcNo;
   }
   public String getNewLicenseNo() {
	return newLicenseNo;
   }
   public void setNewLicenseNo(String newLicenseNo) {
	this.newLicenseNo = newLicenseNo;
   }
   public String getNewOrgNo() {
	return newOrgNo;
   }
   public void setNewOrgNo(String newOrgNo) {
	this.newOrgNo = newOrgNo;
   }
   public String getNewTaxNo() {
	return newTaxNo;
   }
   public void setNewTaxNo(String newTaxNo) {
	this.newTaxNo = newTaxNo;
   }
   public String getNewLinkManName() {
	return newLinkManName;
   }
   public void setNewLinkManName(String newLinkManName) {
	this.newLinkManName = newLinkManName;
   }
   public String getNewLinkManPhone() {
	return newLinkManPhone;
   }
   public void setNewLinkManPhone(String newLinkManPhone) {
	this.newLinkManPhone = newLinkManPhone;
   }
   /**
    * The Path fields store only a path string. This class neither checks that the file exists nor
    * reads it.
    */
   public String getNewLrcFacePath() {
	return newLrcFacePath;
   }
   public void setNewLrcFacePath(String newLrcFacePath) {
	this.newLrcFacePath = newLrcFacePath;
   }
   public String getNewLrcBackPath() {
	return newLrcBackPath;
   }
   public void setNewLrcBackPath(String newLrcBackPath) {
	this.newLrcBackPath = newLrcBackPath;
   }
   public String getNewLicensePath() {
	return newLicensePath;
   }
   public void setNewLicensePath(String newLicensePath) {
	this.newLicensePath = newLicensePath;
   }
   public String getNewOrgPath() {
	return newOrgPath;
   }
   public void setNewOrgPath(String newOrgPath) {
	this.newOrgPath = newOrgPath;
   }
   public String getNewTaxPath() {
	return newTaxPath;
   }
   public void setNewTaxPath(String newTaxPath) {
	this.newTaxPath = newTaxPath;
   }
   public String getNewLinkManProvePath() {
	return newLinkManProvePath;
   }
   public void setNewLinkManProvePath(String newLinkManProvePath) {
	this.newLinkManProvePath = newLinkManProvePath;
   }
   public String getImptAppPath() {
	return imptAppPath;
   }
   public void setImptAppPath(String imptAppPath) {
	this.imptAppPath = imptAppPath;
   }
   public String getAppReason() {
	return appReason;
   }
   public void setAppReason(String appReason) {
	this.appReason = appReason;
   }
   /**
    * Returns the change-mode code, not a resource number, as a string. Nothing here limits it to
    * the two codes listed on the field.
    */
   public String getResourceNo() {
	return resourceNo;
   }
   public void setResourceNo(String resourceNo) {
	this.resourceNo = resourceNo;
   }
   /**
    * Returns the reset-application status code as a string. A stored status of "0" and an unset
    * field (null) therefore stay distinguishable, unlike the int fields of CompanyResInfo.
    */
   public String getServiceResNo() {
	return serviceResNo;
   }
   public void setServiceResNo(String serviceResNo) {
	this.serviceResNo = serviceResNo;
   }
   public String getAccountNo() {
	return accountNo;
   }
   public void setAccountNo(String accountNo) {
	this.accountNo = accountNo;
   }
   public String getCurrencyId() {
	return currencyId;
   }
   public void setCurrencyId(String currencyId) {
	this.currencyId = currencyId;
   }
   /**
    * Returns the held reference itself, so changes made through the returned object show up in
    * this bean. It is null until setExtInfo is called, so check it before reading its fields.
    */
   public CompanyExtInfo getExtInfo() {
	return extInfo;
   }
   public void setExtInfo(CompanyExtInfo extInfo) {
	this.extInfo = extInfo;
   }
   public CompanyBaseInfo getBaseInfo() {
	return baseInfo;
   }
   /**
    * Accepts any CompanyBaseInfo, including one created from a different CompanyBean. The stored
    * object still points to the bean that created it, and serializing this bean then also writes
    * that other bean.
    */
   public void setBaseInfo(CompanyBaseInfo baseInfo) {
	this.baseInfo = baseInfo;
   }
   public String getVerifyAppReason() {
	return verifyAppReason;
   }
   public void setVerifyAppReason(String verifyAppReason) {
	this.verifyAppReason = verifyAppReason;
   }
   public String getImportantInfoStatus() {
	return importantInfoStatus;
   }
   public void setImportantInfoStatus(String importantInfoStatus) {
	this.importantInfoStatus = importantInfoStatus;
   }
   /**
    * resultCode and resultMsg are set independently, so a message may be present without a code
    * and the reverse.
    */
   public String getResultCode() {
	return resultCode;
   }
   public void setResultCode(String resultCode) {
	this.resultCode = resultCode;
   }
   public String getResultMsg() {
	return resultMsg;
   }
   public void setResultMsg(String resultMsg) {
	this.resultMsg = resultMsg;
   }
   /**
    * Static, so it reads the class constant rather than any instance state. Calling it has no
    * effect on serialization.
    */
   public static long getSerialversionuid() {
	return serialVersionUID;
   }
   /**
    * One string carries both the binding codes and the prepaid code listed on the field, so a
    * caller gets a single code back, not separate answers. Compare it with string equality.
    */
   public String getIsBindBank() {
	return isBindBank;
   }
   public void setIsBindBank(String isBindBank) {
	this.isBindBank = isBindBank;
   }
   /**
    * Returned unchanged, and null until setImprestStatus runs.
    */
   public String getImprestStatus() {
	return imprestStatus;
   }

   public void setImprestStatus(String imprestStatus) {
	this.imprestStatus = imprestStatus;
   }

	

}
