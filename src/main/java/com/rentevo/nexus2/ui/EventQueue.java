/*
 * Thread-safe first-in-first-out queue of engine events. Every method locks the queue, so one
 * thread can Enqueue while another drains it. Each item packs an event id, four strings, two ints
 * and a pointer id, fixed once built.
 */
package com.rentevo.nexus2.ui;

import java.util.LinkedList;

/**
 * Events for the engine, first in first out; the renderer hands one to the engine each frame.
 */
public class EventQueue {

	public static class EventItem {
		private int mEvent;
		private String mStrParam1, mStrParam2, mStrParam3, mStrParam4;
		private int mParam1, mParam2, mPointerID;

		/**
		 * Package-private, so items are only made by Enqueue; strings are kept as passed,
		 * including null.
		 */
		EventItem(int _event, String _str1, String _str2, String _str3, String _str4, int _param1, int _param2, int _pointerID) {
			mEvent = _event;
			mStrParam1 = _str1;
			mStrParam2 = _str2;
			mStrParam3 = _str3;
			mStrParam4 = _str4;
			mParam1 = _param1;
			mParam2 = _param2;
			mPointerID = _pointerID;
		}

		public int GetEvent() { return mEvent; }
		public String GetStrParam1() { return mStrParam1; }
		public String GetStrParam2() { return mStrParam2; }
		public String GetStrParam3() { return mStrParam3; }
		public String GetStrParam4() { return mStrParam4; }
		public int GetParam1() { return mParam1; }
		public int GetParam2() { return mParam2; }
		public int GetPointerID() { return mPointerID; }
	}

	private final LinkedList<EventItem> mItems = new LinkedList<EventItem>();

	public synchronized void Enqueue(int _event, String _str1, String _str2, String _str3, String _str4, int _param1, int _param2, int _pointerID) {
		mItems.addLast(new EventItem(_event, _str1, _str2, _str3, _str4, _param1, _param2, _pointerID));
	}

	public synchronized EventItem Dequeue() {
		// Returns null when the queue is empty; testing for that is safer than calling IsEmpty
		// first, since another thread may change the queue between the two calls.
		return mItems.pollFirst();
	}

	public synchronized boolean IsEmpty() {
		return mItems.isEmpty();
	}
}
