package com.lz.localgamehxfcsdq.interfac;

public interface IUnlockSuccess {
    void onSuccess(int code);
}
