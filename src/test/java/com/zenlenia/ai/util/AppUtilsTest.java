/*
 * Plain JUnit checks of three AppUtils rules: version order, password form and phone form.
 * Versions compare part by part as numbers, so 1.10 is newer than 1.9. A missing part weighs no
 * more than zero, so 1.0.0 is not newer than 1, while 1.2.1 is newer than 1.2. Passwords need 6 to
 * 20 characters mixing letters and digits, and phones need 11 digits starting with 1.
 */
package com.zenlenia.ai.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the update check and the login forms rest on. */
public class AppUtilsTest {
    @Test
    public void versionIsNewerOnlyWhenTheFirstIsHigher() {
        assertTrue(AppUtils.isVersionNewer("1.1.0", "1.0.0"));
        assertTrue(AppUtils.isVersionNewer("1.10", "1.9"));
        assertTrue(AppUtils.isVersionNewer("1.2.1", "1.2"));
        assertFalse(AppUtils.isVersionNewer("1.0.0", "1.0.0"));
        assertFalse(AppUtils.isVersionNewer("1.0.0", "1"));
        assertFalse(AppUtils.isVersionNewer("1.0", "1.0.1"));
        assertFalse(AppUtils.isVersionNewer("0.9.9", "1.0.0"));
    }

    @Test
    public void passwordNeedsSixToTwentyLettersAndDigits() {
        // The bounds are exact: six and twenty characters pass, while five and twenty-one fail.
        assertTrue(AppUtils.isValidPassword("abc123"));
        assertTrue(AppUtils.isValidPassword("a1234567890123456789"));
        assertFalse(AppUtils.isValidPassword("ab123"));
        assertFalse(AppUtils.isValidPassword("a12345678901234567890"));
        assertFalse(AppUtils.isValidPassword("abcdefg"));
        assertFalse(AppUtils.isValidPassword("1234567"));
        assertFalse(AppUtils.isValidPassword(""));
    }

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(AppUtils.isPhoneNumber("13800138000"));
        assertFalse(AppUtils.isPhoneNumber("23800138000"));
        assertFalse(AppUtils.isPhoneNumber("1380013800"));
        assertFalse(AppUtils.isPhoneNumber("1380013800a"));
    }
}
