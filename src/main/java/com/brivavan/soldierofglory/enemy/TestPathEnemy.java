package com.brivavan.soldierofglory.enemy;

import com.brivavan.engine.map.sprite.Role;

/**
 * A role that is never shown: EnemyHandler.testPath places one on each entrance and asks its
 * entity for a path to the target, to see whether a new turret still leaves a way through.
 */
public class TestPathEnemy extends Role {
}
