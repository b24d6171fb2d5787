/*
 * Serializable data holder for one schedule reminder record. It carries the reminder's time
 * window, repeat settings (weekdays, month days, months, hours and minutes as comma-separated
 * text), notification settings, the creator and a few ids. It has no logic of its own: values go
 * in and come out only through the getter and setter pairs, and toString renders them for logging.
 */
package com.nordenix.bean;

import java.io.Serializable;

public class ScheduleRemainBean implements Serializable {
	/**
	 * Fixed serial version, so Java serialization keeps accepting streams written before
	 * compatible field changes; changing the value makes it reject them with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3318474981171734937L;

	/**
	 * Primitive fields start at 0 or false and String fields at null until a setter runs, so a
	 * fresh bean cannot tell an unset id from one explicitly set to 0.
	 */
	private int sour_id;
	private int comp_id;
	private int cust_id;
	//被通知人列表字段 使用 ， 分隔
	private String notify_user_ids;
	//（开始日期 GMT时间戳 毫秒数）
	private long beg_time;
	//（结束日期 GMT时间戳 毫秒数）
	private long end_time;
	//是否忽略时间（ true/false）
	private boolean assign_time;
	//客户名称
	private String cust_name;
	//主题内容
	private String content;
	//提醒方式（msg,msg2 ,使用 ， 分隔）msg:站内通知，msg2:邮件通知
	private String notify_type;
	//重复类型（0不重复1天，2周，3月度, 4年度）
	private String repeat_type;
	// 创建人ID
	private int  add_user;
	// 创建时间（秒）
	private int add_time;

	// "WEEKDAY": "1", //周天符号 ，1~7，半角英文逗号分隔(周天)
	private String WEEKDAY;
	// "monthday": "1,2,3", //月（日）数 （1-31, 逗号分隔）
	private String monthday;
	// "MONTH": "1,2,3", // 月份 1-12, 逗号分隔
	private String MONTH;

	// "HOUR": "1,2,3" //小时 0-23, 逗号分隔
	private String HOUR;

	// "MINUTE": "1,2,3" //分钟 0-59, 逗号分隔
	private String MINUTE;
	// "notify_now":"是否立即通知",
	private String notify_now;
	// "cale_name":"日程安排名称",
	private String cale_name;
	// "cale_type":"日程安排类型",
	private String cale_type;

	// "scan_time": "10", //扫描间隔（分钟）
	private int scan_time;
	// 通知时间/小时
	private String time;

	public int getSour_id() {
		return sour_id;
	}

	public void setSour_id(int sour_id) {
		this.sour_id = sour_id;
	}

	public int getComp_id() {
		return comp_id;
	}

	public void setComp_id(int comp_id) {
		this.comp_id = comp_id;
	}

	public int getCust_id() {
		return cust_id;
	}

	public void setCust_id(int cust_id) {
		this.cust_id = cust_id;
	}

	public String getNotify_user_ids() {
		return notify_user_ids;
	}

	public void setNotify_user_ids(String notify_user_ids) {
		this.notify_user_ids = notify_user_ids;
	}

	/**
	 * Returned as long because millisecond timestamps exceed the int range (about 2.1 billion),
	 * while the second-based add_time still fits in an int.
	 */
	public long getBeg_time() {
		return beg_time;
	}

	public void setBeg_time(long beg_time) {
		this.beg_time = beg_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	/**
	 * The boolean uses the is prefix, so JavaBeans introspection exposes it as the property
	 * assign_time with no get method.
	 */
	public boolean isAssign_time() {
		return assign_time;
	}

	public void setAssign_time(boolean assign_time) {
		this.assign_time = assign_time;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public void setNotify_type(String notify_type) {
		this.notify_type = notify_type;
	}

	/**
	 * The repeat code is kept as text, so a caller testing for the non-repeating case must compare
	 * with the string "0", not the int 0.
	 */
	public String getRepeat_type() {
		return repeat_type;
	}

	public void setRepeat_type(String repeat_type) {
		this.repeat_type = repeat_type;
	}

	public int getAdd_user() {
		return add_user;
	}

	public void setAdd_user(int add_user) {
		this.add_user = add_user;
	}

	public int getAdd_time() {
		return add_time;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	public String getWEEKDAY() {
		return WEEKDAY;
	}

	/**
	 * The parameter differs from the field only in letter case, so the plain assignment reaches
	 * the field without this; the MONTH, HOUR and MINUTE setters rely on the same difference.
	 */
	public void setWEEKDAY(String wEEKDAY) {
		WEEKDAY = wEEKDAY;
	}

	public String getMonthday() {
		return monthday;
	}

	public void setMonthday(String monthday) {
		this.monthday = monthday;
	}

	public String getMONTH() {
		return MONTH;
	}

	public void setMONTH(String mONTH) {
		MONTH = mONTH;
	}

	public String getHOUR() {
		return HOUR;
	}

	public void setHOUR(String hOUR) {
		HOUR = hOUR;
	}

	public String getMINUTE() {
		return MINUTE;
	}

	public void setMINUTE(String mINUTE) {
		MINUTE = mINUTE;
	}

	public String getNotify_now() {
		return notify_now;
	}

	public void setNotify_now(String notify_now) {
		this.notify_now = notify_now;
	}

	public String getCale_name() {
		return cale_name;
	}

	public void setCale_name(String cale_name) {
		this.cale_name = cale_name;
	}

	public String getCale_type() {
		return cale_type;
	}

	public void setCale_type(String cale_type) {
		this.cale_type = cale_type;
	}

	public int getScan_time() {
		return scan_time;
	}

	public void setScan_time(int scan_time) {
		this.scan_time = scan_time;
	}
    
	public void setTime(String time){
    	this.time=time;
    }
	public String getTime() {
		return time;
	}

	private String id; //通知表ID
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and primitives are not, so a null cust_name
		// prints as cust_name='null' while a zero cust_id prints as cust_id=0; the order follows
		// the field declarations from sour_id to time.
		return "ScheduleRemainBean{" +
				"sour_id=" + sour_id +
				", comp_id=" + comp_id +
				", cust_id=" + cust_id +
				", notify_user_ids='" + notify_user_ids + '\'' +
				", beg_time=" + beg_time +
				", end_time=" + end_time +
				", assign_time=" + assign_time +
				", cust_name='" + cust_name + '\'' +
				", content='" + content + '\'' +
				", notify_type='" + notify_type + '\'' +
				", repeat_type='" + repeat_type + '\'' +
				", add_user=" + add_user +
				", add_time=" + add_time +
				", WEEKDAY='" + WEEKDAY + '\'' +
				", monthday='" + monthday + '\'' +
				", MONTH='" + MONTH + '\'' +
				", HOUR='" + HOUR + '\'' +
				", MINUTE='" + MINUTE + '\'' +
				", notify_now='" + notify_now + '\'' +
				", cale_name='" + cale_name + '\'' +
				", cale_type='" + cale_type + '\'' +
				", scan_time=" + scan_time +
				", time='" + time + '\'' +
				'}';
	}
}
