/*
 * Parses JSON text into an instance of a given class through one shared default Gson, throwing
 * JsonSyntaxException on malformed input.
 */
package com.selnenex.baselib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {
	
	//转成特定的bean
	 public  static <T> T GetJsonInstance(String jsonString, Class<T> cls) throws JsonSyntaxException {
	   return gson.fromJson(jsonString, cls);
	  }

	 private static Gson gson = new GsonBuilder().create();
	 
}
