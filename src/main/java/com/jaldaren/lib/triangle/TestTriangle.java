/*
 * Opens a 360-by-640 desktop LWJGL window running the application listener from
 * Director.instance().
 */
package com.jaldaren.lib.triangle;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class TestTriangle {
    public static void main (String[] args) {
            new LwjglApplication(Director.instance(), "XXXXXXXX", 360, 640);
    }
}
