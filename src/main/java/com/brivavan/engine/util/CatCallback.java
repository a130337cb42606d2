package com.brivavan.engine.util;

/**
 * Callback handed to the platform's social calls (sign-in, posts); the result comes back through
 * Callback's callback(int status) or callback(Object).
 */
public class CatCallback extends Callback {
}
