package com.brivavan.editor.particleeditor.data;

/**
 * A node of the particle editor's tree: a particle system and its parts.
 */
public class PSTNode {
	public String name;
}
