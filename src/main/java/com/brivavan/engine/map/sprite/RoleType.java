package com.brivavan.engine.map.sprite;

/**
 * Marker for Role; the role types in use are the values of Role.type (1 hero, 2 default, 3 enemy).
 */
public interface RoleType {
}
