package com.lz.localgamehxfcsdq.interfac;

public interface IOnPaySuccess {
    void onSuccess();
}
