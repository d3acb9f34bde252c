/*
 * Returns false for any layout id, so no card counts as unlocked.
 */
package com.lz.localgamehxfcsdq.view.cardview;

public class CardUtil {
    public static boolean isUnlockCard(int resLayout) {
        return false;
    }

}
