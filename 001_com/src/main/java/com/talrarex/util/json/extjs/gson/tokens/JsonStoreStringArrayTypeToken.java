/*
 * Carries List<String> so Gson parses JSON arrays into String elements.
 */
package com.talrarex.util.json.extjs.gson.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonStoreStringArrayTypeToken extends TypeToken<List<String>> {

}
