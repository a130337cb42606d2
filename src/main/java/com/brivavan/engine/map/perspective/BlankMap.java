package com.brivavan.engine.map.perspective;

import com.brivavan.engine.map.MapManager;

/**
 * A PMap for games that draw the map themselves and override its loading and painting.
 */
public class BlankMap extends PMap {
	public BlankMap(MapManager mm) {
		super(mm);
	}

	public BlankMap(MapManager mm, String mapName, int tileWidth, int tileHeight, boolean ignoreNpc, boolean runAutoEvent, int mapLayer) {
		super(mm, mapName, tileWidth, tileHeight, ignoreNpc, runAutoEvent, mapLayer);
	}
}
