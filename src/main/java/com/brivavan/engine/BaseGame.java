/*
 * Base for a game screen that turns raw key and pointer events into shared state on Global and a
 * held-key bitmask, leaving only drawing to subclasses through render. Key presses are
 * standardized, recorded in a list of held keys and ORed into curKeyCode. Releases clear the bit,
 * drop the key from the list and restore Global.keyState to the most recently pressed key still
 * held. Pointer and HUD pointer events each update their own press, current, last and release
 * coordinates.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public abstract class BaseGame implements Engine {

    /**
     * Held keys in press order, without duplicates; its last element is the key reported as
     * Global.keyState.
     */
    static Vector tempKey = new Vector();
    /**
     * Bitmask of held keys, one KEY_ constant bit each; every key with no mapping shares the
     * KEY_NULL bit, so releasing any one of them clears it.
     */
    public static int curKeyCode;
    public static final int KEY_0 = 0x1;
    public static final int KEY_1 = 0x2;
    public static final int KEY_2 = 0x4;
    public static final int KEY_3 = 0x8;
    public static final int KEY_4 = 0x10;
    public static final int KEY_5 = 0x20;
    public static final int KEY_6 = 0x40;
    public static final int KEY_7 = 0x80;
    public static final int KEY_8 = 0x100;
    public static final int KEY_9 = 0x200;
    public static final int KEY_STAR = 0x400;
    public static final int KEY_POUND = 0x800;
    public static final int KEY_UP = 0x1000;
    public static final int KEY_DOWN = 0x2000;
    public static final int KEY_LEFT = 0x4000;
    public static final int KEY_RIGHT = 0x8000;
    public static final int KEY_FIRE = 0x10000;
    public static final int KEY_SOFT_RIGHT = 0x20000;
    public static final int KEY_SOFT_LEFT = 0x40000;
    public static final int KEY_NULL = 0x80000;
    public static boolean keyPressed;

    /**
     * Scene size starts equal to the screen size.
     */
    public BaseGame() {
        Global.sceneWidth = Global.scrWidth;
        Global.sceneHeight = Global.scrHeight;
    }

    @Override
    public void paint(Graphics g) {
        render(g);
    }

    @Override
    @Deprecated
    public void keyPressed(int key) {
        key = Global.standardKey(key);

        keyPressed = true;
        // While scanning, the key is only stored as scanKey and is not added to the held list or
        // the bitmask.
        if (Global.scaning) {
            Global.scanKey = key;
        } else {
            // contains compares Integer values with equals, so pressing a key that is already held
            // adds no second entry.
            Integer v = new Integer(key);
            if (!tempKey.contains(v))
                tempKey.addElement(v);
            Global.keyState = key;
            curKeyCode |= convertKey(key);
        }
    }

    @Override
    @Deprecated
    public void keyReleased(int key) {
        key = Global.standardKey(key);
        curKeyCode &= ~convertKey(key);
        tempKey.removeElement(new Integer(key));
        reverseKeyState();

    }

    /**
     * Example: pressing up then fire gives the list [up, fire] and keyState fire. Releasing fire
     * leaves [up], so keyState goes back to up, and releasing up empties the list and resets the
     * state.
     */
    public void reverseKeyState() {
        if (!tempKey.isEmpty()) {
            Global.keyState = ((Integer) tempKey.lastElement()).intValue();
        } else {
            Global.resetKeyState();
        }
    }

    @Override
    public void pointerPressed(float x, float y, int pointer) {
        Global.pressX = x;
        Global.pressY = y;
        Global.currX = x;
        Global.currY = y;
        Global.dragged = false;
        Global.pointerPressed = true;
    }

    @Override
    public void pointerReleased(float x, float y, int pointer) {
        Global.releaseX = x;
        Global.releaseY = y;
        // -1 marks that no pointer is down; a drag that arrives before the next press would copy
        // -1 into lastX and lastY.
        Global.currX = -1;
        Global.currY = -1;
        Global.pointerPressed = false;
    }

    @Override
    public void pointerDragged(float x, float y, int pointer) {
        // The previous current position becomes the last one before the update, so currX minus
        // lastX is the movement of this step.
        Global.lastX = Global.currX;
        Global.lastY = Global.currY;

        Global.currX = x;
        Global.currY = y;
        Global.dragged = true;
    }

    /**
     * HUD events update their own set of coordinates and leave the pressed and dragged flags
     * untouched.
     */
    public void HUDPointerPressed(float x, float y, int pointer) {
        Global.HUDpressX = x;
        Global.HUDpressY = y;
        Global.HUDcurrX = x;
        Global.HUDcurrY = y;
    }

    public void HUDPointerReleased(float x, float y, int pointer) {
        Global.HUDReleasedX = x;
        Global.HUDReleasedY = y;
        Global.HUDcurrX = -1;
        Global.HUDcurrY = -1;
    }

    public void HUDPointerDragged(float x, float y, int pointer) {
        Global.HUDlastX = Global.HUDcurrX;
        Global.HUDlastY = Global.HUDcurrY;
        Global.HUDcurrX = x;
        Global.HUDcurrY = y;
    }

    /**
     * Direction, fire and soft keys arrive as the negative codes -1 to -7, while digits, star and
     * pound arrive as their character codes; for example '5' (53) gives KEY_5, 0x20.
     */
    protected int convertKey(int keyCode) {
        int turnCode = 0;
        switch (keyCode) {
            case -1:
                turnCode = KEY_UP;
                break;
            case -2:
                turnCode = KEY_DOWN;
                break;
            case -3:
                turnCode = KEY_LEFT;
                break;
            case -4:
                turnCode = KEY_RIGHT;
                break;
            case -5:
                turnCode = KEY_FIRE;
                break;
            case -6:
                turnCode = KEY_SOFT_LEFT;
                break;
            case -7:
                turnCode = KEY_SOFT_RIGHT;
                break;
            case '0':
                turnCode = KEY_0;
                break;
            case '1':
                turnCode = KEY_1;
                break;
            case '2':
                turnCode = KEY_2;
                break;
            case '3':
                turnCode = KEY_3;
                break;
            case '4':
                turnCode = KEY_4;
                break;
            case '5':
                turnCode = KEY_5;
                break;
            case '6':
                turnCode = KEY_6;
                break;
            case '7':
                turnCode = KEY_7;
                break;
            case '8':
                turnCode = KEY_8;
                break;
            case '9':
                turnCode = KEY_9;
                break;
            case '*':
                turnCode = KEY_STAR;
                break;
            case '#':
                turnCode = KEY_POUND;
                break;
            default:
                turnCode = KEY_NULL;
                break;
        }
        return turnCode;
    }

    public abstract void render(Graphics g);
}
