// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// what an ad reports when it comes on screen.
package com.lz.lzadutis.bean;

public class AdShowBean {
}
