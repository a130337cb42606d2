/*
 * A friction joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DFrictionJointDef extends DJointDef {
	public DFrictionJointDef() {
		type = FrictionJoint;
	}
}
