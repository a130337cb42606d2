/*
 * Declares one no-argument, no-result method that implementers run when notified.
 */
package com.brivavan.engine.animation.skeleton;

public interface SkePlayerCallback {
/*回调方法*/
    public void callback();
}
