package com.brivavan.engine.map.sprite;

/**
 * Marker for Role; the actions in use are the values of Role.action (0 standing, 1 moving).
 */
public interface RoleAction {
}
