/*
 * Carries the fields of one project awaiting approval: the project, its customer, exhibition and
 * hall names, its size and budget, and who added and audited it. Every field is a String, even
 * those holding numbers such as acreage, budget, length or height, so nothing here is parsed or
 * checked. A value the server left out stays null until its setter runs. toString lists all 24
 * fields in declaration order, which makes the whole bean readable in a log line.
 */
package com.nordenix.bean;

import java.io.Serializable;

/**
 * One project waiting for approval. Passed to ApprovalDetailActivity as the "exaApprovalBean"
 * extra, so it is Serializable. Every value is kept as the text the server sent.
 */
public class ExaApprovalBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = -7517919453653725573L;

	/**
	 * Text id with no getter; it is set by its setter and shown only through toString.
	 */
	private String c_id;
	// 项目ID，审批时作为 proj_id 提交
	private String b_id;
	private String b_name;
	/**
	 * Text code with no getter, paired with bs_name, which has one; only toString exposes the code
	 * itself.
	 */
	private String bs_id;
	private String bs_name;
	private String cust_name;
	private String exs_name;
	private String exh_name;
	/**
	 * Text as received. An empty or non-numeric value reaches any display as is, so parse it
	 * before doing arithmetic.
	 */
	private String acreage;
	private String opening;
	// 预算（万）
	private String budget;
	private String crc_name;
	private String description;
	/**
	 * Id of the adding user as text; getAdder gives the matching name field.
	 */
	private String adduser_id;
	private String adder;
	/**
	 * Auditor id as text, set beside auditedder; neither has a getter, so both show up only in
	 * toString.
	 */
	private String b_audited_userid;
	private String auditedder;
	private String add_time;
	/**
	 * Length, width, height and max_height are all text. Convert them before comparing, because as
	 * strings "9" sorts after "10".
	 */
	private String length;
	private String width;
	private String exs_open;
	/**
	 * Paired with exs_open; both have getters and keep the server's text format unchanged.
	 */
	private String exs_close;
	private String height;
	private String max_height;

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	public void setBs_id(String bs_id) {
		this.bs_id = bs_id;
	}

	public String getBs_name() {
		return bs_name;
	}

	public void setBs_name(String bs_name) {
		this.bs_name = bs_name;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getExs_name() {
		return exs_name;
	}

	public void setExs_name(String exs_name) {
		this.exs_name = exs_name;
	}

	public String getExh_name() {
		return exh_name;
	}

	public void setExh_name(String exh_name) {
		this.exh_name = exh_name;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public void setOpening(String opening) {
		this.opening = opening;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getCrc_name() {
		return crc_name;
	}

	public void setCrc_name(String crc_name) {
		this.crc_name = crc_name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAdduser_id(String adduser_id) {
		this.adduser_id = adduser_id;
	}

	public String getAdder() {
		return adder;
	}

	public void setAdder(String adder) {
		this.adder = adder;
	}

	public void setB_audited_userid(String b_audited_userid) {
		this.b_audited_userid = b_audited_userid;
	}

	public void setAuditedder(String auditedder) {
		this.auditedder = auditedder;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getExs_open() {
		return exs_open;
	}

	public void setExs_open(String exs_open) {
		this.exs_open = exs_open;
	}

	public String getExs_close() {
		return exs_close;
	}

	public void setExs_close(String exs_close) {
		this.exs_close = exs_close;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setMax_height(String max_height) {
		this.max_height = max_height;
	}

	/**
	 * Quotes every field, printing null fields as 'null'. For example, a bean with only b_id set
	 * to "7" prints b_id='7' and 'null' for the other 23 fields.
	 */
	@Override
	public String toString() {
		return "ExaApprovalBean{" +
				"c_id='" + c_id + '\'' +
				", b_id='" + b_id + '\'' +
				", b_name='" + b_name + '\'' +
				", bs_id='" + bs_id + '\'' +
				", bs_name='" + bs_name + '\'' +
				", cust_name='" + cust_name + '\'' +
				", exs_name='" + exs_name + '\'' +
				", exh_name='" + exh_name + '\'' +
				", acreage='" + acreage + '\'' +
				", opening='" + opening + '\'' +
				", budget='" + budget + '\'' +
				", crc_name='" + crc_name + '\'' +
				", description='" + description + '\'' +
				", adduser_id='" + adduser_id + '\'' +
				", adder='" + adder + '\'' +
				", b_audited_userid='" + b_audited_userid + '\'' +
				", auditedder='" + auditedder + '\'' +
				", add_time='" + add_time + '\'' +
				", length='" + length + '\'' +
				", width='" + width + '\'' +
				", exs_open='" + exs_open + '\'' +
				", exs_close='" + exs_close + '\'' +
				", height='" + height + '\'' +
				", max_height='" + max_height + '\'' +
				'}';
	}
}
