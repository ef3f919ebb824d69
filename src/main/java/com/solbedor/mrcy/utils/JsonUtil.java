/*
 * Converts between JSON and model objects through one shared Gson instance. The generic parsers
 * swallow any exception and return null, while getResult never returns null: when parsing fails or
 * yields nothing, it builds an empty Result whose message tells a missing response from an
 * unreadable one.
 */
package com.solbedor.mrcy.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbedor.mrcy.model.Result;

import java.util.List;

public class JsonUtil {

	private static final Gson gson = new Gson();

	/** 解析服务器返回；没有返回或无法解析时为失败的 Result（code 0）并带提示 */
	public static Result getResult(String json) {
		Result result = null;
		try {
			result = gson.fromJson(json, Result.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Gson returns null for null or empty input, so a null json gets the connection-failed
		// message, and an empty or malformed one gets the parse-failed message.
		if (result == null) {
			result = new Result();
			result.setMsg(json == null ? "网络连接失败" : "数据解析失败");
		}
		return result;
	}

	/** 空串或无法解析时返回 null */
	public static <T> T jsonToBean(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> jsonToList(String json, Class<T> clazz) {
		try {
			return (List<T>) gson.fromJson(json,
					TypeToken.getParameterized(List.class, clazz).getType());
		} catch (Exception e) {
			return null;
		}
	}

	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}
}
