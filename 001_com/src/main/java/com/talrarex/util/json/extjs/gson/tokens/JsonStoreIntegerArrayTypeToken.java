/*
 * Carries List<Integer> so Gson parses JSON arrays into Integer elements.
 */
package com.talrarex.util.json.extjs.gson.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonStoreIntegerArrayTypeToken extends TypeToken<List<Integer>> {
}
