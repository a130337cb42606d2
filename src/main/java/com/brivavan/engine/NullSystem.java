package com.brivavan.engine;

/**
 * The screen SimpleGame starts with, before its first setCurrSys: it shows and does nothing.
 */
public class NullSystem extends BaseSystem {
}
