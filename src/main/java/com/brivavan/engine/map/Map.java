package com.brivavan.engine.map;

/**
 * Marker for a map that MapManager can hold (PMap).
 */
public interface Map {
}
