package com.lz.localgamehxfcsdq.interfac;

public interface IOnSuccess {
    void onSuccess();
}
