package com.midalio.android.fate_it.pay;

public class NotifyResult {
}
