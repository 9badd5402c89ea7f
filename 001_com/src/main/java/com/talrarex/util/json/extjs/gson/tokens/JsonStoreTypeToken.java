package com.talrarex.util.json.extjs.gson.tokens;

import com.google.gson.reflect.TypeToken;
import com.talrarex.util.json.extjs.objects.JsonStore;

/**
 * TypeToken of JsonStore for usage in toJson Gson method
 */
public class JsonStoreTypeToken extends TypeToken<JsonStore> {
}
