/*
 * A weld joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DWeldJointDef extends DJointDef {
	public DWeldJointDef() {
		type = WeldJoint;
	}
}
