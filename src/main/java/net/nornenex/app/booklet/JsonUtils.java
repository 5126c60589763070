/*
 * Reads text files from the app's assets and turns {"list":[...]} JSON into objects by reflection.
 * getJsonString copies the asset through a 1 KB buffer and decodes it as UTF-8. parseJson2List
 * makes one instance per item and fills every declared field with the string under the key of the
 * same name.
 */
package net.nornenex.app.booklet;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/** 读取Assets中的文件内容（UTF-8），读取失败时返回"" */
	public static String getJsonString(Context context, String path) {
		try {
			InputStream is = context.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int size;
			while ((size = is.read(buf)) != -1) {
				out.write(buf, 0, size);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 解析形如 {"list":[{...},{...}]} 的JSON：每一项生成一个clazz对象，
	 * 其字段按同名键取字符串值，缺少的键为""
	 */
	public static <T> List<T> parseJson2List(String json, Class<T> clazz) throws JSONException {
		JSONArray items = new JSONObject(json).getJSONArray("list");
		List<T> list = new ArrayList<T>();
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				// The class needs a no-argument constructor; any reflective failure is rethrown as
				// JSONException, so callers deal with one exception type.
				T result = clazz.getDeclaredConstructor().newInstance();
				for (Field field : clazz.getDeclaredFields()) {
					field.setAccessible(true);
					// optString gives "" for an absent key, so every declared field must be a
					// String.
					field.set(result, item.optString(field.getName()));
				}
				list.add(result);
			}
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.toString());
		}
		return list;
	}
}
