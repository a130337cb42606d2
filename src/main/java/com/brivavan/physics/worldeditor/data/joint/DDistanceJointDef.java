/*
 * A distance joint record that adds nothing to DJointDef but its type.
 */
package com.brivavan.physics.worldeditor.data.joint;

public class DDistanceJointDef extends DJointDef {
	public DDistanceJointDef() {
		type = DistanceJoint;
	}
}
