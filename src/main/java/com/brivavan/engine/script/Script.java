/*
 * Holds one loaded script: per-line command codes with their int and string arguments, named
 * methods, and variable frames. currentScriptLine selects the line whose arguments the getters
 * read. An int argument at or above add refers to a variable, looked up in localVar first and then
 * tempVar. inMethod and outMethod save and restore tempVar around method calls, so they must be
 * called in pairs.
 */
package com.brivavan.engine.script;

import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class Script {
	public boolean isMonitorScript;
	public boolean isQuickScript;
	public boolean isPaused;
	public boolean alive;
	public String name;
	public long pauseTime;
	public short[] cmdScript;
	public int scriptSize;
	public String[][] strScript;
	public int[][] intScript;
	public int currentScriptLine;
	/**
	 * Local variables; their indexes come before tempVar in encoded argument references.
	 */
	public Vector localVar;

	public Vector tempVar;

	/**
	 * Holds the callers' tempVar frames while a method runs.
	 */
	public Stack tempVarStack;

	public Role owner;

	public Hashtable method;

	public static final String initMethod = "main";

	public boolean multiMode;

	/**
	 * Offset (2^20) that marks an int argument as a variable reference.
	 */
	private static int add = 1048576;

	public Script(Role NPC) {
		this.localVar = new Vector();
		this.tempVar = new Vector();

		this.tempVarStack = new Stack();

		this.method = new Hashtable();

		this.owner = NPC;
	}

	public void resetScript() {
		Method method = getMethod("main");
		if (method == null)
			this.currentScriptLine = 0;
		else
			this.currentScriptLine = method.entranceLine;
	}

	public Method getMethod(String name) {
		return (Method) this.method.get(name);
	}

	public void release() {
		this.cmdScript = null;
		// Clears each row before dropping the arrays. tempVar is cleared, but frames on
		// tempVarStack are left as they are.
		if (this.intScript != null) {
			for (int i = 0; i < this.intScript.length; i++) {
				this.intScript[i] = null;
			}
			this.intScript = null;
		}
		if (this.strScript != null) {
			for (int i = 0; i < this.strScript.length; i++) {
				this.strScript[i] = null;
			}
			this.strScript = null;
		}
		this.tempVar.removeAllElements();
		this.localVar.removeAllElements();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("参数：");
		for (int i = 0; i < this.intScript[this.currentScriptLine].length; i++) {
			sb.append(this.intScript[this.currentScriptLine][i]);
			sb.append(" ");
		}
		for (int i = 0; i < this.strScript[this.currentScriptLine].length; i++) {
			sb.append("\"");
			sb.append(this.strScript[this.currentScriptLine][i]);
			sb.append("\"");
			sb.append(" ");
		}
		return sb.toString();
	}

	public int getIntValue(int idx) {
		int result = this.intScript[this.currentScriptLine][idx];
		// With 2 locals, the argument 1048578 gives id 2, which maps to tempVar[0].
		if (result >= add) {
			result = getValue(result - add);
		}
		return result;
	}

	public boolean getBoolValue(int idx) {
		int result = this.intScript[this.currentScriptLine][idx];
		// Any non-zero value is true. Variable references are not resolved here.
		return result != 0;
	}

	public String getStrValue(int idx) {
		return this.strScript[this.currentScriptLine][idx];
	}

	private int getValue(int id) {
		if (id < this.localVar.size()) {
			return ((Const) this.localVar.elementAt(id)).getValue();
		}
		return ((Const) this.tempVar.elementAt(id - this.localVar.size())).getValue();
	}

	public Const getTempVar(String varName) {
		// Searches only the current method's frame.
		for (int i = 0; i < this.tempVar.size(); i++) {
			Const cons = (Const) this.tempVar.elementAt(i);
			if (cons.name.equals(varName)) {
				return cons;
			}
		}
		return null;
	}

	public void inMethod() {
		this.tempVarStack.addElement(this.tempVar);
		// The old frame is pushed, and the method starts with an empty tempVar.
		this.tempVar = new Vector();
	}

	public void outMethod() {
		this.tempVar.removeAllElements();
		// Throws when the stack is empty, so it requires a matching inMethod.
		this.tempVar = ((Vector) this.tempVarStack.pop());
	}
}
