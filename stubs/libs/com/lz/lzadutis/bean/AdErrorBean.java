// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// what a failed ad play reports.
package com.lz.lzadutis.bean;

public class AdErrorBean {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
