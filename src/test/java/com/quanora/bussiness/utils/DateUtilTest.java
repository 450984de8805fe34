package com.quanora.bussiness.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** DateUtil's rules that the order editor and the day view rest on. */
public class DateUtilTest {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void padsWheelTimeSoStringsCompareInTimeOrder() {
        // The wheels give unpadded hours and minutes; the order editor compares the strings.
        String nine = DateUtil.format("2024-05-06 9:5:00", FULL, FULL);
        assertEquals("2024-05-06 09:05:00", nine);
        assertTrue(DateUtil.format("2024-05-06 10:0:00", FULL, FULL).compareTo(nine) > 0);
        assertEquals("2024-05-06 09:05", DateUtil.format("2024-05-06 9:5:00", FULL, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void comparesCalendarDaysAsTheDayViewDoes() {
        // An order begun the day before starts the day at slot 0; one ending the day after runs to its end.
        assertTrue(DateUtil.isTimeBeforeToday("2024-05-05 23:30:00", "2024-05-06"));
        assertFalse(DateUtil.isTimeBeforeToday("2024-05-06 00:00:00", "2024-05-06"));
        assertTrue(DateUtil.isTimeAfterToday("2024-05-07 00:30:00", "2024-05-06"));
        assertFalse(DateUtil.isTimeAfterToday("2024-05-06 23:59:59", "2024-05-06"));
    }

    @Test
    public void textThatDoesNotParseNeverThrows() {
        assertEquals("", DateUtil.format(null, FULL, FULL));
        assertEquals("明天", DateUtil.format("明天", FULL, FULL));
        assertFalse(DateUtil.isTimeBeforeToday("明天", "2024-05-06"));
        assertFalse(DateUtil.isTimeAfterToday("2024-05-07 10:00:00", "?"));
        assertEquals(0, DateUtil.StringToLong("2024-05-06"));
    }
}
