/*
 * No-op completion hooks to override; status is SUCCESS or FAILED.
 */
package com.brivavan.engine.util;

public class Callback {
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	
	public void callback(int status){}
	public void callback(Object ex){}
}
