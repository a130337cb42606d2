/*
 * A revolute joint record: after the fields DJointDef reads and writes, it stores the limit flag,
 * the upper then the lower angle, the motor flag, the motor speed and the maximum torque.
 */
package com.brivavan.physics.worldeditor.data.joint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DRevoluteJointDef extends DJointDef {
	public boolean enableLimit, enableMotor;
	// radians
	public float lowerAngle, upperAngle;
	public float motorSpeed, maxMotorTorque;

	public DRevoluteJointDef() {
		type = RevoluteJoint;
	}

	@Override
	public void read(DataInputStream os) throws IOException {
		super.read(os);
		enableLimit = os.readBoolean();
		// Upper comes before lower here, the reverse of the field declaration; read and write must
		// keep this same order.
		upperAngle = os.readFloat();
		lowerAngle = os.readFloat();
		enableMotor = os.readBoolean();
		motorSpeed = os.readFloat();
		maxMotorTorque = os.readFloat();
	}

	@Override
	public void write(DataOutputStream os) throws Exception {
		super.write(os);
		os.writeBoolean(enableLimit);
		os.writeFloat(upperAngle);
		os.writeFloat(lowerAngle);
		os.writeBoolean(enableMotor);
		os.writeFloat(motorSpeed);
		os.writeFloat(maxMotorTorque);
	}
}
