/*
 * Feeds raw JSON bodies through the converter that JsonConverterFactory.createDefault builds for
 * BaseResponse<String>, and records what it posts to the default EventBus. A status of 10002 must
 * post exactly one EVENT_SHOW_ONE_LINE_DIALOG string and still return the parsed body. A status of
 * 200, or no status at all, must post nothing.
 */
package com.torvivik.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.torvivik.android.model.response.BaseResponse;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterFactoryTest {

    public static class EventRecorder {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    private final EventRecorder recorder = new EventRecorder();

    @Before
    public void register() {
        // Registering before each case and unregistering after it keeps the recorder from
        // collecting events of other tests on the shared default bus.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    @SuppressWarnings("unchecked")
    private BaseResponse<String> convert(String json) throws Exception {
        // The anonymous TypeToken subclass captures BaseResponse<String> together with its type
        // argument, which a class literal cannot express; the factory picks its converter from
        // that type.
        Converter<ResponseBody, ?> converter = JsonConverterFactory.createDefault().responseBodyConverter(
                new TypeToken<BaseResponse<String>>() { }.getType(), new Annotation[0], null);
        return (BaseResponse<String>) converter.convert(
                ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void status10002PostsTheOneLineDialogEventAndStillParses() throws Exception {
        BaseResponse<String> response = convert("{\"status\":10002,\"message\":\"limit\",\"result\":\"x\"}");

        // With the default posting thread mode, EventBus delivers on the posting thread, so the
        // event is already recorded when convert returns.
        assertEquals(1, recorder.events.size());
        assertEquals("EVENT_SHOW_ONE_LINE_DIALOG", recorder.events.get(0));
        assertEquals(10002, response.getStatus());
        assertEquals("x", response.getData());
    }

    @Test
    public void status200IsParsedWithoutAnyEvent() throws Exception {
        BaseResponse<String> response = convert("{\"status\":200,\"result\":\"ok\"}");

        assertTrue(recorder.events.isEmpty());
        assertEquals(200, response.getCode());
        assertEquals("ok", response.getData());
    }

    @Test
    public void bodyWithoutStatusIsParsedWithoutAnyEvent() throws Exception {
        BaseResponse<String> response = convert("{\"result\":\"plain\"}");

        assertTrue(recorder.events.isEmpty());
        assertEquals("plain", response.getData());
    }
}
