/*
 * Maps an AI type code to a new controller bound to the given role. The case labels match the
 * constants above, and any unknown code falls back to AstarAI.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.sprite.Role;

public class AIList {
	public static final int ASTAR = 0;
	public static final int CLOSEUP = 1;
	public static final int MOVEAWAY = 2;
	public static final int RANDOM = 3;
	public static final int FOLLOW = 4;
	public static final int MONSTER = 5;
	
	
	public static AI getAI(int type, Role role) {
		switch (type) {
		case 0:
			return new AstarAI(role);
		case 1:
			return new CloseupAI(role);
		case 2:
			return new MoveawayAI(role);
		case 3:
			return new RandomAI(role);
		case 4:
			return new FollowAI(role);
		case 5:
			return new MonsterAI(role);
		default:
			return new AstarAI(role);
		}
	}

}
