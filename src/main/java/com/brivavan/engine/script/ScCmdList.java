package com.brivavan.engine.script;

/**
 * The .sc command table, indexed by command code (0-80): a debug name and the number of string
 * and int operands each line of that command has in the file; -1 means the line stores its own
 * count (an int) before its operands.
 */
public interface ScCmdList {
	String[] host = {
			"DefConst", "JME", "JMB", "JMS", "Calc", "SetNpcPos",
			"MoveChr", "SetNpcDir", "SetCharLoc", "ShowBoxMsg", "CloseBoxMsg", "ShowStory",
			"CloseStory", "Pause", "Goto", "ShowList", "CloseList", "ShowChoice",
			"CloseChoice", "Scan", "PutMission", "FinishMission", "SetGameState", "LoadEnemy",
			"LoadEvent", "Unused25", "MoveFocus", "LoadMap", "SetNpcStatus", "Unused29",
			"Random", "AddTeam", "RemoveTeam", "SaveGame", "LoadGame", "ShowInfo",
			"NextNotify", "EnterShop", "PlayAnim", "SetMapSpriteVisible", "PlaySound", "StopSound",
			"SetNpcVisible", "FocusNpc", "SetNpcEmo", "PressKey", "WalkNPC", "DropMission",
			"SwitchHero", "SetQuickMode", "SetWeather", "Trailer", "End", "SetNpcAI",
			"GameFinish", "Revive", "GameOver", "AddBullet", "BlackScreen", "PlayUIAnim",
			"DefInt", "Push", "Pop", "Return", "GetAttr", "GetHeroAttr",
			"InMethod", "RemoveConst", "Shock", "Splash", "ShutDownMap", "ExtendCmd",
			"SetSceneSize", "JMNE", "StopUIAnim", "SetCameraLoc", "JMNS", "JMNB",
			"LoadMonitorScript", "LockHero", "NpcPlayAction" };

	int[] strVarSum = {
			1, 1, 1, 1, -1, 0, 0, 0, 0, 1, 0, 2, 0, 0, 0, -1, 0, 3, 0, 0,
			0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0,
			1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 2,
			1, 1, 1, 0, 0, 1, 0, 1, 0, 2, 0, -1, 0, 1, 1, 0, 1, 1, 1, 0,
			0 };

	int[] intVarSum = {
			1, 2, 2, 2, 0, 3, 3, 2, 3, 2, 0, 0, 0, 1, 1, 0, 0, 0, 0, -1,
			1, 1, 1, 3, 8, 0, 2, 2, 2, 0, 2, 1, 1, 0, 1, 1, 0, -1, 6, 3,
			1, 0, 2, 1, 2, 1, 3, 1, 1, 1, 3, 0, 0, 2, 0, 0, 0, 11, 1, 5,
			1, 0, 0, 0, 0, 1, 0, 0, 2, 1, 1, -1, 4, 2, 0, 2, 2, 2, 0, 1,
			3 };
}
