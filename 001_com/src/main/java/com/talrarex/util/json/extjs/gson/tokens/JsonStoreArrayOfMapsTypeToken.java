/*
 * Carries List<Map<String, String>> so Gson can parse an array of objects.
 */
package com.talrarex.util.json.extjs.gson.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JsonStoreArrayOfMapsTypeToken extends TypeToken<List<Map<String, String>>> {
}
