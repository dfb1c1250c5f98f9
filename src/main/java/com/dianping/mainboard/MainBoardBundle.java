/*
 * Process-wide map from key to a PublishSubject, which MainBoard fills at startup.
 */
package com.dianping.mainboard;

import android.os.Bundle;

import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class MainBoardBundle {

	public static MainBoardBundle instance = null;
	public HashMap<String, Subject> subjects;

	public MainBoardBundle() {
		new Bundle();
		subjects = new HashMap<String, Subject>();
	}

	/**
	 * Creates a subject the first time a key is asked for and returns that same subject
	 * afterwards.
	 */
	public final Observable getSubject(String key) {
		if (subjects.containsKey(key)) {
			return subjects.get(key);
		} else {
			Subject this_subject = PublishSubject.create();
			subjects.put(key, this_subject);
			return this_subject;
		}
	}

}
