/*
 * A pulley joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DPulleyJointDef extends DJointDef {
	public DPulleyJointDef() {
		type = PulleyJoint;
	}
}
