package com.talrarex.util.json.extjs.gson.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * TypeToken of Map<String, String> for usage in fromJson Gson method
 */
public class JsonStoreMapTypeToken extends TypeToken<Map<String, String>> {
}
