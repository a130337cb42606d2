/*
 * Keeps a doubly linked chain of Role objects through their pre and next fields, with start as the
 * head and size as a separate counter. add and remove change the chain and then ask the map to
 * re-sort all sprites. swap, the single-step sort and the full sort reorder the links by each
 * role's bottom Y, so roles lower on screen come later in the chain.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.map.perspective.PMap;

public class RoleList {
	public Role start;
	private PMap map;
	/**
	 * Counted apart from the links: the Role constructor starts it at 1, add raises it, and remove
	 * lowers it only when it actually unlinks a role.
	 */
	public int size;

	public RoleList(PMap map) {
		this.map = map;
	}

	public RoleList(Role start) {
		this.start = start;
		size++;
	}

	/**
	 * Appends at the tail, or makes the role the head when the list is empty. If the list is not
	 * empty and a role with the same non-negative id is already in it, the call returns early, so
	 * neither size nor the map's ordering changes; negative ids are not checked for repeats.
	 */
	public void add(Role spr) {
		if (start == null) {
			start = spr;
		} else {
			if (spr.id >= 0&&getRole(spr.id)!=null) {
				return;
			}
			Role tail = getTail();
			tail.next = spr;
			spr.pre = tail;
		}
		size++;
		this.map.sortAllSpr();
	}

	/**
	 * Walks from start to the last node, so start must not be null; add only calls it in the
	 * non-empty branch.
	 */
	private Role getTail() {
		Role tail = start;
		if (tail.next == null) {
			return tail;
		}
		while (tail.next != null) {
			tail = tail.next;
		}
		return tail;
	}

	/**
	 * Linear scan from the head that returns the first role with a matching id, or null.
	 */
	public Role getRole(int id) {
		Role now = start;
		while (now != null) {
			if (now.id == id) {
				return now;
			}
			now = now.next;
		}
		return null;
	}

	public void remove(Role spr) {
		if(spr==null)return;
		// The role is hidden and cleared before any unlinking, even when the list turns out to be
		// empty.
		spr.setVisible(false);
		spr.clear();
		if (start == null) {
			return;
		}
		if (start.equals(spr)) {
			start = start.next;
			if (start != null) {
				start.pre = null;
			}
			spr.pre = spr.next = null;
			size--;
		} else {
			// the size is kept only when the role has no neighbours at all
			boolean noPre = false;
			boolean canNotSub = false;
			if (spr.pre != null) {
				spr.pre.next = spr.next;
			} else {
				noPre = true;
			}
			if (spr.next != null) {
				spr.next.pre = spr.pre;
			} else {
				canNotSub = noPre;
			}
			if (!canNotSub) {
				spr.pre = spr.next = null;
				size--;
			}
		}
		this.map.sortAllSpr();
	}

	/**
	 * Exchanges two neighbours, where next must directly follow pre. For A-B-C-D, swap(B, C)
	 * relinks the chain to A-C-B-D; if pre was the head, next becomes start. size is unchanged.
	 */
	public void swap(Role pre, Role next) {
		Role head = pre.pre;
		pre.next = next.next;
		if (next.next != null)
			next.next.pre = pre;
		next.next = pre;
		pre.pre = next;
		next.pre = head;
		if (head != null)
			head.next = next;
		else
			start = next;
	}

	/**
	 * Moves a role at most one place toward where its bottom Y belongs: down compares it with the
	 * following node, otherwise with the preceding one.
	 */
	public void sort(Role spr, boolean down) {
		if (down) {
			if (spr.next == null)
				return;
			if (spr.getBottomY() > spr.next.getBottomY()) {
				swap(spr, spr.next);
			}
		} else {
			if (spr.pre == null)
				return;
			if (spr.getBottomY() < spr.pre.getBottomY()) {
				swap(spr.pre, spr);
			}
		}

	}

	// selection sort by bottom y, relinking next pointers and rebuilding pre pointers afterwards
	public void sort() {
		if (start == null)
			return;
		Role newHead = start;
		Role theHeadPre = null;
		while (newHead.next != null) {
			Role currRole = newHead, minRole = currRole, preMin = null;

			while (currRole.next != null) {

				if (minRole.getBottomY() > currRole.next.getBottomY()) {
					preMin = currRole;
					minRole = currRole.next;

				}
				currRole = currRole.next;
			}
			// The minimum is already at the front of the unsorted part, so that part now starts
			// one node later.
			if (newHead == minRole) {
				newHead = minRole.next;
				theHeadPre = minRole;
				continue;
			}

			if (newHead == start) {
				start = minRole;
			} else {
				theHeadPre.next = minRole;
			}

			Role backup = minRole.next;

			// When the minimum directly follows newHead, the two are exchanged without using
			// preMin, which would be newHead itself.
			if (newHead.next == minRole) {
				minRole.next = newHead;
				newHead.next = backup;
			} else {
				minRole.next = newHead.next;

				preMin.next = newHead;
				newHead.next = backup;
			}
			theHeadPre = minRole;

			newHead = minRole.next;

		}
		Role curr = start;
		start.pre = null;
		while (curr != null && curr.next != null) {
			curr.next.pre = curr;
			curr = curr.next;
		}
	}

	public void removeAll() {
		if (size == 0)
			return;
		if (start == null)
			return;
		Role spr = start;
		while (spr != null) {
			Role temp = spr.next;
			spr.pre = null;
			spr.next = null;
			spr = temp;
		}
		start.pre = start.next = null;
		start = null;
		size = 0;
	}
}
