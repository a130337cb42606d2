/*
 * A mouse joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DMouseJointDef extends DJointDef {
	public DMouseJointDef() {
		type = MouseJoint;
	}
}
