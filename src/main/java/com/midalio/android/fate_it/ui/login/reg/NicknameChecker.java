/*
 * Single-method callback a nickname view uses to request a check.
 */
package com.midalio.android.fate_it.ui.login.reg;

interface NicknameChecker {
    void checkNickname(String nickname);
}
