/*
 * Forwards every input event to all registered processors in registration order, ignoring what
 * each returns, and always reports the event as unhandled so whoever dispatches it keeps going.
 * The processor list is a Vector, whose methods are synchronized.
 */
package com.brivavan.android;

import com.badlogic.gdx.InputProcessor;

import java.util.Vector;

public class MultiInputProcessor implements InputProcessor{

	private Vector<InputProcessor> processorsList = new Vector<InputProcessor>();
	
	/**
	 * Adding the same processor twice makes it receive each event twice; unregister removes one
	 * occurrence.
	 */
	public void registerInputProcessor(InputProcessor processor){
		processorsList.add(processor);
	}
	
	public void unregisterInputProcessor(InputProcessor processor){
		processorsList.remove(processor);
	}
	
	/**
	 * Each processor is called even when an earlier one returns true.
	 */
	@Override
	public boolean keyDown(int keycode) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).keyDown(keycode);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).keyTyped(character);
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).keyUp(keycode);
		}
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).touchDown(x, y, pointer, button);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).touchDragged(x, y, pointer);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).mouseMoved(x, y);
		}
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).scrolled(amountX, amountY);
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		for(int i=0;i<processorsList.size();i++){
			processorsList.get(i).touchUp(x, y, pointer, button);
		}
		return false;
	}

}
