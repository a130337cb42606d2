/*
 * A line joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DLineJointDef extends DJointDef {
	public DLineJointDef() {
		type = LineJoint;
	}
}
