package com.brivavan.android;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Application shell with a camera: the scene is drawn through an OrthographicCamera that pans and
 * zooms, the HUD over it with a fixed projection of Global.HUDWidth x HUDHeight.
 * <p>
 * Coordinates: the game draws and gets touches in y-down units (scene: the map's own units; HUD:
 * 0..HUDWidth, 0..HUDHeight). Graphics puts a scene point (x, y) at (x, Global.scrHeight - y) of a
 * y-up world, and the camera lives in that world: camera.position, setCameraPos and getCameraPos
 * are world positions, so the scene's top edge (y 0) is world y scrHeight. The limit rect is given
 * in scene units, like the map's viewport it comes from.
 * <p>
 * The frame, the shared Graphics, frame pacing, the processor chain and the pan/pinch bookkeeping
 * are the older ApplicationAdapter's; touches reach this class in screen units (0..scrWidth,
 * 0..scrHeight, y-down) through its int hooks.
 */
public abstract class StageApplicationAdapter extends ApplicationAdapter {
	public static StageApplicationAdapter instance;

	public OrthographicCamera camera;

	/** Zoom the camera eases toward; above 1 the scene looks bigger. */
	public float targetPinchZoom = 1;

	/**
	 * Lowest zoom (most zoomed out): set by setLimitRect to the zoom whose view just fits the rect,
	 * and by setPinchZoomSettings. It hides ApplicationAdapter's protected minPinchZoom, which is
	 * the upper bound of one pinch's finger-distance ratio there.
	 */
	public float minPinchZoom = 0.58f;

	/** Highest zoom (most zoomed in). */
	protected float maxZoom = 1.5f;

	private final Matrix4 hudProjection = new Matrix4();

	/** Where the camera may look, in the camera's y-up world; empty = anywhere. */
	private final Rectangle limitRect = new Rectangle();

	/** Zoom when the second finger came down; a pinch scales it by the finger-distance ratio. */
	private float pinchStartZoom = 1;

	/** The older class's accumulated pan, already applied to the camera. */
	private int panX, panY;

	private final Vector2 scenePt = new Vector2();

	/**
	 * initGameSettings() runs first (in super.create()), then the shared Graphics, the camera and
	 * the HUD projection are built.
	 */
	@Override
	public void create() {
		instance = this;
		super.create();
		camera = new OrthographicCamera(Global.scrWidth, Global.scrHeight);
		camera.position.set(Global.scrWidth / 2f, Global.scrHeight / 2f, 0);
		camera.update();
		// HUD y-down 0..HUDHeight lands on world y scrHeight..scrHeight-HUDHeight after Graphics' flip.
		hudProjection.setToOrtho(0, Global.HUDWidth, Global.scrHeight - Global.HUDHeight, Global.scrHeight, -100, 100);
	}

	public abstract void renderHUD(Graphics g);

	/**
	 * Steps the zoom toward targetPinchZoom (kept within minPinchZoom..max), keeps the view in the
	 * limit rect, then draws the scene through the camera and the HUD over it.
	 */
	@Override
	protected void renderFrame() {
		targetPinchZoom = MathUtils.clamp(targetPinchZoom, minPinchZoom, maxZoom);
		float zoom = 1 / camera.zoom;
		if (Math.abs(targetPinchZoom - zoom) > pinchSpeed) {
			zoom += targetPinchZoom > zoom ? pinchSpeed : -pinchSpeed;
		} else {
			zoom = targetPinchZoom;
		}
		camera.zoom = 1 / zoom;
		clampCamera();
		camera.update();

		Graphics g = getGraphics();
		g.setProjectionMatrix(camera.combined);
		render(g);
		g.setProjectionMatrix(hudProjection);
		renderHUD(g);
	}

	/** Keeps the view inside the limit rect, centred on it where the view is the larger. */
	private void clampCamera() {
		if (limitRect.width <= 0 || limitRect.height <= 0) {
			return;
		}
		float halfW = camera.viewportWidth / 2 * camera.zoom;
		float halfH = camera.viewportHeight / 2 * camera.zoom;
		camera.position.x = limitRect.width < halfW * 2 ? limitRect.x + limitRect.width / 2
				: MathUtils.clamp(camera.position.x, limitRect.x + halfW, limitRect.x + limitRect.width - halfW);
		camera.position.y = limitRect.height < halfH * 2 ? limitRect.y + limitRect.height / 2
				: MathUtils.clamp(camera.position.y, limitRect.y + halfH, limitRect.y + limitRect.height - halfH);
	}

	/**
	 * Scene rectangle (y-down, e.g. the map's viewport) the view must stay in. The lowest zoom
	 * becomes the one at which the screen just fits into it.
	 */
	public void setLimitRect(int x, int y, int width, int height) {
		limitRect.set(x, Global.scrHeight - y - height, width, height);
		minPinchZoom = Math.max((float) Global.scrWidth / width, (float) Global.scrHeight / height);
	}

	public void setPinchZoomSettings(float minPinch, float maxPinch, float pinchSpeed) {
		this.minPinchZoom = minPinch;
		this.maxZoom = maxPinch;
		this.pinchSpeed = pinchSpeed;
	}

	/** World position (see the class comment); the view is pulled back into the limit rect on the next frame. */
	public void setCameraPos(float x, float y) {
		camera.position.set(x, y, 0);
	}

	public Vector3 getCameraPos() {
		return camera.position;
	}

	/** Where a scene point appears on the HUD, through the camera at its current zoom. */
	public Vector2 convertPt2HUD(float x, float y) {
		float sx = (x - camera.position.x) / camera.zoom + camera.viewportWidth / 2;
		float sy = camera.viewportHeight / 2 - (Global.scrHeight - y - camera.position.y) / camera.zoom;
		return new Vector2(sx * Global.HUDWidth / Global.scrWidth, sy * Global.HUDHeight / Global.scrHeight);
	}

	/** Scene point under a screen point (screen units, y-down), through the camera. */
	private Vector2 toScene(int x, int y) {
		float wx = camera.position.x + (x - camera.viewportWidth / 2) * camera.zoom;
		float wy = camera.position.y + (camera.viewportHeight / 2 - y) * camera.zoom;
		return scenePt.set(wx, Global.scrHeight - wy);
	}

	private float hudX(int x) {
		return (float) x * Global.HUDWidth / Global.scrWidth;
	}

	private float hudY(int y) {
		return (float) y * Global.HUDHeight / Global.scrHeight;
	}

	// The HUD hears each touch before the scene, so a press on a HUD control can stop the map
	// from acting on it (and switch pinch/pan off before the drag).

	@Override
	public boolean pTouchDown(int x, int y, int pointer, int button) {
		if (enablePinchZoom && pointer == 1) {
			pinchStartZoom = targetPinchZoom;
		}
		pHUDToucDown(hudX(x), hudY(y), pointer);
		Vector2 p = toScene(x, y);
		return pTouchDown(p.x, p.y, pointer);
	}

	/**
	 * The older class has already turned the drag into pan (extTransx/y) or pinch ratio
	 * (distancePinchZoom); the camera follows them here.
	 */
	@Override
	public boolean pTouchDragged(int x, int y, int pointer) {
		if (enablePinchZoom) {
			if (currPoints == 1) {
				camera.position.x -= (extTransx - panX) * camera.zoom;
				camera.position.y += (extTransy - panY) * camera.zoom;
			} else if (startDistance != 0) {
				targetPinchZoom = pinchStartZoom * distancePinchZoom;
			}
		}
		panX = extTransx;
		panY = extTransy;
		pHUDTouchDragged(hudX(x), hudY(y), pointer);
		Vector2 p = toScene(x, y);
		return pTouchDragged(p.x, p.y, pointer);
	}

	@Override
	public boolean pTouchUp(int x, int y, int pointer, int button) {
		pHUDTouchUp(hudX(x), hudY(y), pointer);
		Vector2 p = toScene(x, y);
		return pTouchUp(p.x, p.y, pointer);
	}

	/** Scene coordinates. */
	public abstract boolean pTouchDown(float x, float y, int pointer);

	public abstract boolean pTouchDragged(float x, float y, int pointer);

	public abstract boolean pTouchUp(float x, float y, int pointer);

	/** HUD coordinates. */
	public abstract void pHUDToucDown(float x, float y, int pointer);

	public abstract void pHUDTouchDragged(float x, float y, int pointer);

	public abstract void pHUDTouchUp(float x, float y, int pointer);

	@Override
	public boolean keyDown(int keycode) {
		pKeyDown(keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		pKeyUp(keycode);
		return false;
	}

	public abstract void pKeyDown(int keyCode);

	public void pKeyTyped(char character) {
	}

	public abstract void pKeyUp(int keyCode);
}
