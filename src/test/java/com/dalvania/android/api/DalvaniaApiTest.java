/*
 * Shows that API calls carry the token from the first run: an unknown saved token gets an error
 * answer, and after firstRun the same settings call succeeds and returns the support number.
 */
package com.dalvania.android.api;

import com.dalvania.android.AppTest;
import com.dalvania.android.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.*;

public class DalvaniaApiTest extends AppTest {

    @Test
    public void sendsTheTokenSavedAtLogin() {
        MyApplication.saveLocalData("apiToken", "unknown");
        assertTrue(answer(MyApplication.apiAccess::setting).get("error").getAsBoolean());
        firstRun();
        JsonObject settings = answer(MyApplication.apiAccess::setting);
        assertFalse(settings.get("error").getAsBoolean());
        assertEquals("02188776655", settings.getAsJsonObject("data").get("support_tell").getAsString());
    }
}
