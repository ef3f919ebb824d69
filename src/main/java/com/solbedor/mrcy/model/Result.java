/*
 * Wraps one server reply; data is kept as a raw JsonElement, leaving its shape to be decoded
 * separately.
 */
package com.solbedor.mrcy.model;

import com.google.gson.JsonElement;

/** 服务器返回：code 为 1 时成功 */
public class Result {

	private int code;
	private String msg;
	private JsonElement data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JsonElement getData() {
		return data;
	}
}
