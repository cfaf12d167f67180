package com.base.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceHelperTest {

    @Test
    public void formatFillsEveryArgumentInPlace() {
        // The push dialog's event name (PushDispatcher) and a server text with "%s" (MsgBoxAdapter).
        assertEquals("showPushDialog_6_12", ResourceHelper.format("showPushDialog_%1$s_%2$s", 6, 12L));
        assertEquals("Someone liked you", ResourceHelper.format("%s liked you", "Someone"));
    }
}
