package com.dalvania.android.api;

import com.dalvania.android.AppTest;
import com.dalvania.android.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;

import static org.junit.Assert.*;

public class DalvaniaApiTest extends AppTest {

    static JsonObject settings() {
        final String[] body = new String[1];
        MyApplication.apiAccess.setting(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                body[0] = new String(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                body[0] = "failed";
            }
        });
        waitFor(() -> body[0] != null);
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }

    @Test
    public void sendsTheTokenSavedAtLogin() {
        assertTrue(settings().get("error").getAsBoolean());
        firstRun();
        JsonObject answer = settings();
        assertFalse(answer.get("error").getAsBoolean());
        assertEquals("02188776655", answer.getAsJsonObject("data").get("support_tell").getAsString());
    }
}
