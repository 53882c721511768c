/*
 * Checks three Util helpers that the screens rely on: phone validation before a code is sent, the
 * distance text in lists and dialogs, and parsing that returns "nothing" instead of throwing.
 */
package cn.jalnevik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jalnevik.wwhome.bean.CommonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens rest on: which phone numbers may get a code, how a distance is told, and
 * that an unreadable answer or deadline reads as none.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void validPhoneAcceptsOnlyElevenDigitMobileNumbers() {
        assertNull(Util.validPhone("13800000001"));
        assertNull(Util.validPhone("19912345678"));
        assertNotNull(Util.validPhone(""));
        assertNotNull(Util.validPhone(null));
        assertNotNull(Util.validPhone("12800000001"));
        assertNotNull(Util.validPhone("1380000000"));
        assertNotNull(Util.validPhone("138000000011"));
        assertNotNull(Util.validPhone("1380000000a"));
    }

    @Test
    public void getDisSwitchesFromMetresToKilometresAtOneThousand() {
        assertEquals("0米", Util.getDis(0));
        assertEquals("999米", Util.getDis(999));
        assertEquals("1.0公里", Util.getDis(1000));
        assertEquals("2.5公里", Util.getDis(2500));
    }

    @Test
    public void unreadableAnswersAndTimesReadAsNone() {
        assertNull(Util.fromJson("<html>502 Bad Gateway</html>", CommonBean.class));
        assertNull(Util.fromJson("{\"result\":", CommonBean.class));
        CommonBean bean = Util.fromJson("{\"result\":false,\"msg\":\"验证码错误\"}", CommonBean.class);
        assertEquals("验证码错误", bean.getMsg());
        assertEquals(0, Util.parseTimeMillis("明天"));
        assertEquals(0, Util.parseTimeMillis(null));
    }
}
