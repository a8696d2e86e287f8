/*
 * Turns JSON into an instance of the given class using a shared Gson that reads only @Expose
 * fields; malformed JSON is logged and yields null, so callers cast and null-check the result.
 */
package com.cydarex.didicd.hejorandroid.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class JsonUtil {

    private static String TAG="GsonUtil";

    private static Gson gson=new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    public static Object parseJson(String json,Class<?> c)
    {
        Object object=null;
        try {
            object=gson.fromJson(json,c);
        }
        catch (JsonSyntaxException e)
        {
            Log.e(TAG, "------json  is   wrong----------");
        }
        return object;
    }
}
