/*
 * Retrofit converter factory that turns every response body into the requested type with Gson
 * after checking a top-level status field. The converter reads the body into a string once, logs
 * it, and checks status with org.json, posting an EventBus event for one value. It then feeds the
 * same string to the Gson adapter.
 */
package com.torvivik.android.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.torvivik.android.util.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        // A null Gson fails here at construction rather than on the first response.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * Create an instance using a default {@link Gson} instance for
     * conversion.
     */
    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }


    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // A converter is returned for every type, never null, so this factory handles all response
        // bodies for any Retrofit instance it is added to.
        return new JsonResponseConverter<>(gson, adapter);
    }

    public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        public JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        /** Creates a unique reader on each invocation. */

        private Reader createReader(String body) {
            return new StringReader(body);
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() consumes the whole body, so the text is kept and re-read below instead of
            // reading the stream twice.
            String responseBody = value.string();
            LogUtils.log("原始字符串 convert:", responseBody);
            try {
                final JSONObject jsonObject = new JSONObject(responseBody);
                // A body that is not a JSON object, or has no status, throws JSONException. The
                // exception is printed and skipped, and Gson parsing still runs.
                String status = jsonObject.getString("status");
                if (TextUtils.equals("10002", status)) {
                    // Status 10002 posts the string EVENT_SHOW_ONE_LINE_DIALOG to the default
                    // EventBus; the body is still converted and returned.
                    EventBus.getDefault().post("EVENT_SHOW_ONE_LINE_DIALOG");

                } else {
                    TextUtils.equals("10007", status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Reader reader = createReader(responseBody);
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                return adapter.read(jsonReader);
            } finally {
                reader.close();
                jsonReader.close();
            }
        }
    }
}
