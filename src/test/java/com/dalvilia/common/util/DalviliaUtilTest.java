package com.dalvilia.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalviliaUtilTest {

    @Test
    public void deviceIdIsKeptAcrossCalls() {
        Context context = RuntimeEnvironment.getApplication();
        String id = DalviliaUtil.getOrCreateDeviceId(context);
        assertEquals(36, id.length());
        assertEquals(id, DalviliaUtil.getOrCreateDeviceId(context));
    }
}
