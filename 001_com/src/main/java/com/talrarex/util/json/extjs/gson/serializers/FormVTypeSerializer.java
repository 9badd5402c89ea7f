/*
 * Writes each FormVType value as one JSON string holding its toString text. GsonCustomUtils
 * registers it when it turns a JsonStore into JSON.
 */
package com.talrarex.util.json.extjs.gson.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.talrarex.util.json.extjs.types.FormVType;

import java.lang.reflect.Type;

/**
 * Serializer class for FormVType
 */
public class FormVTypeSerializer implements JsonSerializer<FormVType> {

  @Override
  public JsonElement serialize(FormVType src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src.toString());
  }
}
