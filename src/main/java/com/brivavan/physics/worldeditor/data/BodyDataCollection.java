/*
 * Keeps an ordered list of BodyData for one DataManager, addressed by position. The no-argument
 * add creates a body tied to the stored manager. delete ignores ids that are out of range, and get
 * returns null for them.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

public class BodyDataCollection {

	public Vector<BodyData> bodyCollection;
	public DataManager dataManager;

	public BodyDataCollection(DataManager dataManager) {
		this.dataManager = dataManager;
		bodyCollection = new Vector<BodyData>();
	}

	public void addBodyData() {
		bodyCollection.addElement(new BodyData(dataManager));
	}

	public void addBodyData(BodyData data) {
		bodyCollection.addElement(data);
	}

	/**
	 * Removal shifts later bodies down one place, so a BodyData.id assigned at load no longer
	 * matches its position after a delete.
	 */
	public void deleteBodyData(int id) {
		if (id > -1 && id < bodyCollection.size()) {
			bodyCollection.removeElementAt(id);
		}
	}

	public BodyData getBodyData(int id) {
		if (id > -1 && id < bodyCollection.size()) {
			return bodyCollection.elementAt(id);
		} else {

			return null;
		}
	}

	public int getBodyCounts() {
		return bodyCollection.size();
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Returns the live list and not a copy; DataManager.write serializes it directly.
	 */
	public Vector<BodyData> getData() {
		return bodyCollection;
	}

}
