/*
 * A prismatic joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DPrismaticJointDef extends DJointDef {
	public DPrismaticJointDef() {
		type = PrismaticJoint;
	}
}
