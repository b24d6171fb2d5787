package com.nordenix.bean;

import java.io.Serializable;

/**
 * Company details. Part3CusomerDetail fills cust_name, office_address, office_phone and
 * cust_type_title for its info tab; FirstViewActivity fills the arg fields from a recognised
 * business card (vCard lines) and sends it as the "companyInfo" extra, so it is Serializable.
 */
public class CompanyInfo implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = 4968823999125151183L;

	// 名片: FN 姓名
	private String arg1;
	// 名片: TITLE 职位
	private String arg3;
	// 名片: TEL 电话
	private String arg5;
	// 名片: TEL 电话
	private String arg6;
	// 名片: EMAIL 邮箱
	private String arg7;
	// 名片: ORG 公司
	private String arg8;
	// 名片: NOTE 备注
	private String arg10;
	// 名片照片的文件路径
	private String argimg;
	private String cust_name;
	private String office_address;
	private String office_phone;
	private String cust_type_title;

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public void setArg3(String arg3) {
		this.arg3 = arg3;
	}

	public void setArg5(String arg5) {
		this.arg5 = arg5;
	}

	public void setArg6(String arg6) {
		this.arg6 = arg6;
	}

	public void setArg7(String arg7) {
		this.arg7 = arg7;
	}

	public void setArg8(String arg8) {
		this.arg8 = arg8;
	}

	public void setArg10(String arg10) {
		this.arg10 = arg10;
	}

	public void setArgimg(String argimg) {
		this.argimg = argimg;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getOffice_address() {
		return office_address;
	}

	public void setOffice_address(String office_address) {
		this.office_address = office_address;
	}

	public String getOffice_phone() {
		return office_phone;
	}

	public void setOffice_phone(String office_phone) {
		this.office_phone = office_phone;
	}

	public String getCust_type_title() {
		return cust_type_title;
	}

	public void setCust_type_title(String cust_type_title) {
		this.cust_type_title = cust_type_title;
	}
}
