package com.nordenix.bean;

import java.io.Serializable;

/**
 * One home-page message row, shown by HomeViewAdpter. The message lists fill msg_type, msg_text
 * and udt; Part2CellActivity fills head, title (the same text as msg_text), type0, type1 and
 * sour_id instead. Passed as the "messeageBean" extra to NewScheduleActivity, which edits the
 * schedule sour_id names, so it is Serializable.
 */
public class MesseageBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = 3918705525827827568L;

	private String id;
	// 消息类型（"2", "7", "10", "20", "100" ...），以文本形式保存
	private String msg_type;
	private String msg_text;
	private String udt;
	private String head;
	private int sour_id;
	// 为 0 的条目点击后打开日程编辑（NewScheduleActivity）
	private int type0;
	private String type1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	/**
	 * msg_type as a number. A bean without msg_type (or with text that is no number) gives 0,
	 * which HomeViewAdpter shows with its fallback label.
	 */
	public int getMsgType() {
		if (msg_type == null) {
			return 0;
		}
		try {
			return Integer.parseInt(msg_type);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Label colour (ARGB) for the message type, one per label HomeViewAdpter shows; every other
	 * type is grey.
	 */
	public int getMsgColor() {
		switch (getMsgType()) {
		case 2:
			return 0xFFE53935; // 红
		case 7:
			return 0xFFFB8C00; // 橙
		case 10:
			return 0xFF1E88E5; // 蓝
		case 20:
			return 0xFF43A047; // 绿
		case 100:
			return 0xFF8E24AA; // 紫
		default:
			return 0xFF888888; // 灰
		}
	}

	public String getMsg_text() {
		return msg_text;
	}

	public void setMsg_text(String msg_text) {
		this.msg_text = msg_text;
	}

	public String getUdt() {
		return udt;
	}

	public void setUdt(String udt) {
		this.udt = udt;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getSour_id() {
		return sour_id;
	}

	public void setSour_id(int sour_id) {
		this.sour_id = sour_id;
	}

	public void setTitle(String title) {
		this.msg_text = title;
	}

	public int getType0() {
		return type0;
	}

	public void setType0(int type0) {
		this.type0 = type0;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}
}
