/*
 * A gear joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DGearJointDef extends DJointDef {
	public DGearJointDef() {
		type = GearJoint;
	}
}
