/*
 * Carries one ranking row: the server's position, avatar, name, current and total figures,
 * department with its type, and the index within that department, through getters and setters
 * only.
 */
package com.nordenix.bean;

/**
 * One person in the home ranking (children of group 0 in HomeRankAdapter).
 */
public class HomeRankBean {
	// 服务器给出的名次
	private int num;
	// 头像URL
	private String logo;
	private String name;
	/**
	 * Boxed Long, so both stay null until set; a caller that unboxes them, for example to compare
	 * current with total, must check for null first.
	 */
	private Long current;
	private Long total;
	// 部门名称
	private String departs;
	// SALE / DESI / PROJ
	private String dept_type;
	// 部门内的序号，从 1 开始
	private int rank;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getCurrent() {
		return current;
	}

	public void setCurrent(Long current) {
		this.current = current;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public String getDeparts() {
		return departs;
	}

	public void setDeparts(String departs) {
		this.departs = departs;
	}

	public String getDept_type() {
		return dept_type;
	}

	public void setDept_type(String dept_type) {
		this.dept_type = dept_type;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
