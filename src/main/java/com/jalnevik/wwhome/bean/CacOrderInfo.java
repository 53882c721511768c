/*
 * Holds a distance and duration pair; checkvalid accepts it only when both are above zero, so the
 * default zeros fail.
 */
package com.jalnevik.wwhome.bean;

public class CacOrderInfo {
    public float distance;
    public float duration;

    public CacOrderInfo() {
        //空的构造函数
    }
    public CacOrderInfo(float distance, float duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public boolean checkvalid() {
        return this.distance > 0 && this.duration > 0;
    }
}
