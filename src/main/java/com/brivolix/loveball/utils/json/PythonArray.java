package com.brivolix.loveball.utils.json;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 自定义Json长度不确定数组
 *
 */
public class PythonArray extends Array<Object> implements Json.Serializable {
	public void write(Json json) {
		json.writeArrayStart("items");
		for (int i = 0; i < size; i++) {
			json.writeValue(get(i));
		}
		json.writeArrayEnd();
	}

	/**
	 * Objects become PythonDict and arrays become PythonArray, so nesting keeps these types; other
	 * values are read without a target class. What write() wrote comes back as {"items": [...]}.
	 */
	public void read(Json json, JsonValue jsonData) {
		if (jsonData.isObject()) jsonData = jsonData.get("items");
		for (JsonValue entry = jsonData.child(); entry != null; entry = entry.next()) {
			if (entry.isObject()) {
				add(json.readValue(PythonDict.class, entry));
			} else if(entry.isArray()){
				add(json.readValue(PythonArray.class, entry));
			}else{
				add(json.readValue(null, entry));
			}
		}
	}
}
