/*
 * A rope joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DRopeJointDef extends DJointDef {
	public DRopeJointDef() {
		type = RopeJoint;
	}
}
