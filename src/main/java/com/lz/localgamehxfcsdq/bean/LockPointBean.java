/*
 * Describes one lockable point: its scene key, its display name, its lock type as text and a
 * boolean unlock flag that defaults to false.
 */
package com.lz.localgamehxfcsdq.bean;

public class LockPointBean {

    private String scene;
    private String scenename;
    private String locktype;
    /**
     * The accessors isUnlock and setUnlock expose this field as the bean property unlock.
     */
    private boolean isUnlock;

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public String getLocktype() {
        return locktype;
    }

    public void setLocktype(String locktype) {
        this.locktype = locktype;
    }
}
