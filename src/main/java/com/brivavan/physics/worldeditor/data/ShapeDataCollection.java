/*
 * Keeps an ordered list of ShapeData owned by a DataManager, indexed by position. Both add methods
 * return the added shape so callers can go on editing it. delete ignores ids that are out of
 * range, and get returns null for them.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

public class ShapeDataCollection{

	public Vector<ShapeData> shapeCollection;
	public DataManager dataManager;

	public ShapeDataCollection(DataManager dataManager) {
		this.dataManager = dataManager;
		shapeCollection = new Vector<ShapeData>();
	}

	public ShapeData addShapeData() {
		ShapeData data = new ShapeData();
		shapeCollection.addElement(data);
		return data;
	}

	public ShapeData addShapeData(ShapeData data) {
		shapeCollection.addElement(data);
		return data;
	}

	/**
	 * Removal shifts later shapes down but does not renumber their id fields. ShapeInBody.write
	 * saves shapeData.id, and reload treats it as a position, so ids have to match positions again
	 * before saving.
	 */
	public void deleteShapeData(int id) {
		if (id > -1 && id < shapeCollection.size()) {
			shapeCollection.removeElementAt(id);
		}
	}

	public ShapeData getShapeData(int id) {
		if (id > -1 && id < shapeCollection.size()) {
			return shapeCollection.elementAt(id);
		} else {

			return null;
		}
	}

	public int getShapeCounts() {
		return shapeCollection.size();
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Returns the live list; DataManager.write serializes it directly.
	 */
	public Vector<ShapeData> getData() {
		return shapeCollection;
	}

}
