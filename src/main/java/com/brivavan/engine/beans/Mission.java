package com.brivavan.engine.beans;

/**
 * A mission (Mission.bin record: int id, int state, UTF name, UTF info). state is 0 while not
 * taken, 1 once given and 2 when finished; scripts compare it by the mission's name.
 */
public class Mission {
	public int id;
	public int state;
	public String name;
	public String info;

	public Mission(int id, int state, String name, String info) {
		this.id = id;
		this.state = state;
		this.name = name;
		this.info = info;
	}

	public void putMission() {
		state = 1;
	}

	public void finishMission() {
		state = 2;
	}

	public void dropMission() {
		state = 0;
	}
}
