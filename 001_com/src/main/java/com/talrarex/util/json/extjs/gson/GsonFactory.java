/*
 * Builds Gson objects whose Date values use the DBManagement date format; each call returns a new,
 * unshared builder.
 */
package com.talrarex.util.json.extjs.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrarex.database.DBManagement;

public class GsonFactory {

    public static GsonBuilder getGsonBuilder() {
        return new GsonBuilder().setDateFormat(DBManagement.CONST_DATEFORMAT);
    }

    public static Gson getGson() {
        return getGsonBuilder().create();
    }
}
