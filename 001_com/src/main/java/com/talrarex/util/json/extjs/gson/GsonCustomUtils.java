/*
 * Turns Ext JS store objects into JSON and parses store responses back with Gson.
 * getJsonForExtJsonStore starts from the GsonFactory builder, so dates use its format, and
 * registers serializers that write FieldType, FormXType, FormVType and ColumnXType values as their
 * toString text. The three parsing methods use a plain Gson without that date format, and each
 * returns a list: a response holding one value becomes a one-element list, so callers handle one
 * shape. The map parser tries a single object before an array, while the string and integer
 * parsers try an array first.
 */
package com.talrarex.util.json.extjs.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talrarex.util.json.extjs.gson.serializers.ColumnXTypeSerializer;
import com.talrarex.util.json.extjs.gson.serializers.FieldTypeSerializer;
import com.talrarex.util.json.extjs.gson.serializers.FormVTypeSerializer;
import com.talrarex.util.json.extjs.gson.serializers.FormXTypeSerializer;
import com.talrarex.util.json.extjs.gson.tokens.JsonStoreArrayOfMapsTypeToken;
import com.talrarex.util.json.extjs.gson.tokens.JsonStoreIntegerArrayTypeToken;
import com.talrarex.util.json.extjs.gson.tokens.JsonStoreMapTypeToken;
import com.talrarex.util.json.extjs.gson.tokens.JsonStoreStringArrayTypeToken;
import com.talrarex.util.json.extjs.gson.tokens.JsonStoreTypeToken;
import com.talrarex.util.json.extjs.objects.JsonStore;
import com.talrarex.util.json.extjs.types.ColumnXType;
import com.talrarex.util.json.extjs.types.FieldType;
import com.talrarex.util.json.extjs.types.FormVType;
import com.talrarex.util.json.extjs.types.FormXType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonCustomUtils {

    /**
     * A fresh builder is taken on each call, so the adapters registered here stay on this Gson
     * only; the JsonStoreTypeToken type makes toJson treat the argument as a JsonStore.
     */
    public String getJsonForExtJsonStore(JsonStore jsonStore) {
        GsonBuilder gsonBuilder = GsonFactory.getGsonBuilder();
        gsonBuilder.registerTypeAdapter(FieldType.class, new FieldTypeSerializer());
        gsonBuilder.registerTypeAdapter(FormXType.class, new FormXTypeSerializer());
        gsonBuilder.registerTypeAdapter(FormVType.class, new FormVTypeSerializer());
        gsonBuilder.registerTypeAdapter(ColumnXType.class, new ColumnXTypeSerializer());
        Gson gson = gsonBuilder.create();
        TypeToken<JsonStore> typeToken = new JsonStoreTypeToken();
        Type type = typeToken.getType();
        return gson.toJson(jsonStore, type);
    }

    /**
     * Parses a single JSON object into a one-element list, or falls back to a JSON array of objects.
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> getMapDataForExtJsonStore(String sJsonStoreResponse) throws JsonParseException {
        // Example: {"a":"x"} gives one map in a list, while [{"a":"x"},{"b":"y"}] fails the map
        // parse with a JsonParseException and the array parse then gives two maps. A null input
        // makes Gson return null, so the result is a list holding one null.
        List<Map<String, String>> lJsonResponse = null;

        Gson gson = new Gson();
        try {
            TypeToken<Map<String, String>> mapTypeToken = new JsonStoreMapTypeToken();
            Type mapType = mapTypeToken.getType();
            Map<String, String> mJsonResponse = gson.fromJson(sJsonStoreResponse, mapType);
            lJsonResponse = new ArrayList<Map<String, String>>(1);
            lJsonResponse.add(mJsonResponse);
        } catch (JsonParseException jpe1) {
            try {
                TypeToken<List<Map<String, String>>> arrayTypeToken = new JsonStoreArrayOfMapsTypeToken();
                Type arrayType = arrayTypeToken.getType();
                lJsonResponse = (List<Map<String, String>>) gson.fromJson(sJsonStoreResponse, arrayType);
            } catch (JsonParseException jpe2) {
                // When both parses fail, only the array error reaches the caller; the error from
                // the map attempt is dropped.
                throw jpe2;
            }
        }
        return lJsonResponse;
    }

    /**
     * ["a","b"] gives two strings; "a" fails as an array and is read as one string in a
     * one-element list. The fallback sits outside any try, so if it fails too its
     * JsonParseException goes to the caller.
     */
    public List<String> getArrayStringData(String sJsonStoreResponse) {
        List<String> lJsonResponse = null;

        Gson gson = new Gson();
        try {
            TypeToken<List<String>> arrayTypeToken = new JsonStoreStringArrayTypeToken();
            Type arrayType = arrayTypeToken.getType();
            lJsonResponse = gson.fromJson(sJsonStoreResponse, arrayType);
        } catch (JsonParseException jpe1) {
            lJsonResponse = new ArrayList<String>(1);
            lJsonResponse.add(gson.fromJson(sJsonStoreResponse, String.class));
        }
        return lJsonResponse;
    }

    /**
     * Works like getArrayStringData: [1,2] gives two integers, 7 gives a one-element list, and a
     * failing fallback throws to the caller.
     */
    public List<Integer> getArrayIntegerData(String sJsonStoreResponse) {
        List<Integer> lJsonResponse = null;

        Gson gson = new Gson();
        try {
            TypeToken<List<Integer>> arrayTypeToken = new JsonStoreIntegerArrayTypeToken();
            Type arrayType = arrayTypeToken.getType();
            lJsonResponse = gson.fromJson(sJsonStoreResponse, arrayType);
        } catch (JsonParseException jpe1) {
            lJsonResponse = new ArrayList<Integer>(1);
            lJsonResponse.add(gson.fromJson(sJsonStoreResponse, Integer.class));
        }
        return lJsonResponse;
    }
}
