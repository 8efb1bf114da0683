/*
 * Each case passes a request through one signer and compares the Authentication header with
 * SignatureUtil.sign over the method and the parameters that signer is expected to cover. The
 * header signer signs the method with an empty map, and adds the stored token and the package name
 * as headers. The parameter signer covers the form fields, with the data field first encrypted by
 * DataCipher under the configured key. For a GET it covers the query pairs that have a value.
 */
package com.torvivik.android.network.interception;

import static org.junit.Assert.assertEquals;

import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.auth.ApiConfig;
import com.torvivik.android.net.auth.SignatureUtil;
import com.torvivik.android.net.crypto.DataCipher;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each signing interceptor in a real OkHttp chain whose last interceptor answers in place of
 * the network and keeps the request that reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {
    private static final String SALT = "YOUR_SIGN_SALT";
    private static final String KEY = "0123456789abcdef";

    /**
     * The terminal interceptor sets this on each call, so it holds the request exactly as the
     * signer left it.
     */
    private Request sent;

    @Before
    public void storeToken() {
        // Both signers are expected to send the token stored in DevicePrefs, so it is set before
        // every case.
        DevicePrefs.getInstance().setToken("token-1");
    }

    private Request send(Interceptor signer, Request request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(signer)
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("application/json"), "{}"))
                            .build();
                })
                .build();
        // The response is closed to release its body; only the captured request is checked.
        client.newCall(request).execute().close();
        return sent;
    }

    @Test
    public void headerSignerSignsTheMethodAloneAndSendsTheToken() throws Exception {
        Request request = new Request.Builder().url("http://localhost/api/uploadImg")
                .post(new FormBody.Builder().add("a", "1").build()).build();

        Request signed = send(new HeaderSignInterceptor(null), request);

        // The form field a=1 is not in the expected signature, because this signer signs with an
        // empty parameter map.
        assertEquals(SignatureUtil.sign("POST", new HashMap<>(), SALT), signed.header("Authentication"));
        assertEquals("token-1", signed.header("token"));
        assertEquals("com.torvivik.android", signed.header("package"));
    }

    @Test
    public void paramSignerSignsTheFormFieldsWithDataEncrypted() throws Exception {
        Request request = new Request.Builder().url("http://localhost/api/configInfo")
                .post(new FormBody.Builder().add("uuid", "u-1").add("data", "secret").build()).build();

        Request signed = send(new ParamSignInterceptor(new ApiConfig(KEY)), request);

        Map<String, String> params = new HashMap<>();
        params.put("uuid", "u-1");
        // The expected signature covers the encrypted data value, not the plain one, so it matches
        // only if encryption gives the same output for the same text and key.
        params.put("data", DataCipher.encrypt("secret", KEY));
        assertEquals(SignatureUtil.sign("POST", params, SALT), signed.header("Authentication"));
        assertEquals("token-1", signed.header("token"));
    }

    @Test
    public void paramSignerSignsTheQueryOfAGetAndLeavesOutKeysWithoutValue() throws Exception {
        Request request = new Request.Builder().url("http://localhost/api/list?page=2&empty").build();

        Request signed = send(new ParamSignInterceptor(new ApiConfig(KEY)), request);

        // The bare key empty has no value and is left out, so only page=2 is signed.
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        assertEquals(SignatureUtil.sign("GET", params, SALT), signed.header("Authentication"));
    }
}
