package com.lz.localgamehxfcsdq.interfac;

/** p[0] is the Integer index of the tapped button. */
public interface IOnBtnClick {
    void onClick(Object... p);
}
