package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

/**
 * Told by PhysicsWorldBuilder of each body it adds and of the end of a build.
 */
public interface ObjectTracer {
	public void OnObjectAdded(Body body, ShapeInBody shape);

	public void OnObjectAddFinished();
}
