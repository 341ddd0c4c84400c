package com.melvivan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvivan.entities.FenceData;

import java.util.List;

import org.junit.Test;

/** The reply envelope as the Retrofit (Gson) callers read it. */
public class HttpRespTest {
    private final Gson gson = new Gson();

    @Test
    public void onlyCodeZeroIsSuccessful() {
        HttpResp<List<FenceData>> ok = gson.fromJson(
                "{\"code\":0,\"msg\":\"ok\",\"elapsed_time\":0.02,\"data\":[{\"name\":\"home\",\"radius\":50}]}",
                new TypeToken<HttpResp<List<FenceData>>>() {}.getType());
        assertTrue(ok.isSuccessful());
        assertEquals("home", ok.getData().get(0).name);
        assertEquals(50, ok.getData().get(0).radius);

        // 135 is the code SosWorker and AccountActivity read for a refused request, with its msg.
        HttpResp<Object> refused = gson.fromJson("{\"code\":135,\"msg\":\"too often\"}", HttpResp.class);
        assertFalse(refused.isSuccessful());
        assertEquals(135, refused.getCode());
        assertEquals("too often", refused.getMsg());
        assertNull(refused.getData());
    }

    @Test
    public void emptyResponseReadsAsUnsuccessful() {
        // Callers return new HttpResp<>() when no reply came (PublishPresenter, FeaturedFragment).
        assertFalse(new HttpResp<>().isSuccessful());
        HttpResp<String> filled = new HttpResp<>();
        filled.setCode(0);
        assertTrue(filled.isSuccessful());
    }
}
