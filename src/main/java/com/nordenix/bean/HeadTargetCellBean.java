package com.nordenix.bean;

/**
 * The target header of the home ranking (group 0 of HomeRankAdapter).
 */
public class HeadTargetCellBean {
	private Long current;
	private Long total;
	// 单位（元 / 平方米）
	private String dw;
	// 排名，-1 表示不显示
	private int rank;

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

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Resets the header before every load: 0 of 0, no unit, no rank. current and total stay
	 * non-null because HomeRankAdapter unboxes them.
	 */
	public void allocData() {
		current = 0L;
		total = 0L;
		dw = "";
		rank = -1;
	}
}
