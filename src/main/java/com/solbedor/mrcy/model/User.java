/*
 * Holds the player's profile, login identity and score counters, and is stored as JSON under the
 * user key by AppContext.
 */
package com.solbedor.mrcy.model;

/** 用户 */
public class User {

	/**
	 * id is a boxed Long preset to 0L, so a fresh User never returns null from getId.
	 */
	private Long id = 0L;
	private String openId;
	/**
	 * RegisterActivity sets both openId and token to the entered phone number.
	 */
	private String token;
	private String nickname;
	/**
	 * name, province and city have setters but no getters in this class.
	 */
	private String name;
	private String gender;
	private String avatar;
	private String province;
	private String city;
	/** 经验值 */
	private int value;
	/** 金币 */
	private int money;

	public Long getId() {
		return id;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getValue() {
		return value;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
