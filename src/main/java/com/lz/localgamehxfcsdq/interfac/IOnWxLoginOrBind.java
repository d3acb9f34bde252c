package com.lz.localgamehxfcsdq.interfac;

import com.lz.localgamehxfcsdq.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean bean);
}
