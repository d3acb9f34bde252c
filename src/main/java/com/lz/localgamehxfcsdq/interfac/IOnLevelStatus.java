package com.lz.localgamehxfcsdq.interfac;

public interface IOnLevelStatus {
    void passLevel(String tid, String level);

    void failedLevel(String tid, String level);
}
