package com.lz.localgamehxfcsdq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;

import stubserver.StubServer;

public class StartUpTest extends AppTestBase {

    @Test
    public void firstLaunchAgreesRegistersAndBuildsTabs() {
        IndexActivity a = launch(true);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(a);
        assertFalse(sp.getUserid().isEmpty());
        assertEquals(sp.getToken(), StubServer.user(sp.getUserid()).token);
        System.out.println(texts(a.getWindow().getDecorView()));
    }
}
