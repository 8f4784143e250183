/*
 * Checks BasePresenter's phone and verify-code validation under Robolectric: each rejected input
 * must return false and raise a toast, read back with ShadowToast, whose text tells a missing
 * value from a malformed one.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BasePresenterTest extends AppTestBase {

    /**
     * The presenter is built with a null argument and shared by both tests.
     */
    private final BasePresenter presenter = new BasePresenter(null);

    @Test
    public void aPhoneIsElevenCharacters() {
        assertFalse(presenter.isValidPhone(null));
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(presenter.isValidPhone(""));
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        // Ten and twelve digits both fail while eleven pass, so only exactly eleven digits is
        // accepted; the twelve-digit case checks no toast.
        assertFalse(presenter.isValidPhone("1380013800"));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(presenter.isValidPhone("138001380001"));
        assertTrue(presenter.isValidPhone("13800138000"));
    }

    @Test
    public void aVerifyCodeIsDigits() {
        assertFalse(presenter.isValidVerifyCode(null));
        assertEquals("请先填写验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(presenter.isValidVerifyCode(""));
        // A letter among the digits fails with the malformed-code toast; the empty case before it
        // checks no toast.
        assertFalse(presenter.isValidVerifyCode("12a4"));
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(presenter.isValidVerifyCode("123456"));
    }
}
