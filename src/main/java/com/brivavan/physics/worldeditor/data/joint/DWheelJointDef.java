/*
 * A wheel joint record: after DJointDef's own fields it stores spring frequency, damping ratio,
 * the motor flag, motor speed and maximum torque, in that order.
 */
package com.brivavan.physics.worldeditor.data.joint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DWheelJointDef extends DJointDef {
	public float frequencyHz, dampingRatio;
	public boolean enableMotor;
	public float motorSpeed, maxMotorTorque;

	public DWheelJointDef() {
		type = WheelJoint;
	}

	@Override
	public void read(DataInputStream os) throws IOException {
		super.read(os);
		// The fields are read in exactly the order write emits them.
		frequencyHz = os.readFloat();
		dampingRatio = os.readFloat();
		enableMotor = os.readBoolean();
		motorSpeed = os.readFloat();
		maxMotorTorque = os.readFloat();
	}

	@Override
	public void write(DataOutputStream os) throws Exception {
		super.write(os);
		os.writeFloat(frequencyHz);
		os.writeFloat(dampingRatio);
		os.writeBoolean(enableMotor);
		os.writeFloat(motorSpeed);
		os.writeFloat(maxMotorTorque);
	}
}
