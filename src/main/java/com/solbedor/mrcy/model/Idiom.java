/*
 * Describes one puzzle. Only helpCount has a setter; every other field is exposed through a getter
 * alone and changes only through whatever populates the object.
 */
package com.solbedor.mrcy.model;

/** 谜题：典故 content 分五段，谜底 idiom */
public class Idiom {

	private int id;
	private String idiom;
	private String content;
	/** 干扰字 */
	private String inputs;
	private String pinyin;
	private String jieshi;
	private String chuchu;
	private String lizi;
	private String yufa;
	private String luyin;
	/**
	 * helpCount starts at 0 on a fresh object.
	 */
	private int helpCount;
	/**
	 * user stays null unless the source data supplies it.
	 */
	private User user;

	public int getId() {
		return id;
	}

	public String getIdiom() {
		return idiom;
	}

	public String getContent() {
		return content;
	}

	public String getInputs() {
		return inputs;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getJieshi() {
		return jieshi;
	}

	public String getChuchu() {
		return chuchu;
	}

	public String getLizi() {
		return lizi;
	}

	public String getYufa() {
		return yufa;
	}

	public String getLuyin() {
		return luyin;
	}

	public int getHelpCount() {
		return helpCount;
	}

	public void setHelpCount(int helpCount) {
		this.helpCount = helpCount;
	}

	public User getUser() {
		return user;
	}
}
