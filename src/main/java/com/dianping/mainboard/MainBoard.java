/*
 * Sets up the shared MainBoardBundle on first construction and registers a fixed set of
 * subscribable keys, each getting its own subject.
 */
package com.dianping.mainboard;

import rx.subjects.PublishSubject;

public class MainBoard {

	/**
	 * Loading this holder runs its static block once, building a MainBoard whose only lasting
	 * effect is the shared bundle.
	 */
	public static class MainBoardHolder {
		static {
			new MainBoard();
		}
	}

	public static interface UnionIDInterface {
		public String getUnionID();
	}

	public MainBoardBundle bundle;

	/**
	 * 初始化板块模型
	 */
	public MainBoard() {

		if (MainBoardBundle.instance == null) {
			synchronized (MainBoardBundle.class) {
				MainBoardBundle.instance = new MainBoardBundle();
			}
		}
		this.bundle = MainBoardBundle.instance;

		// 注册可被订阅的key
		this.bundle.getSubject("cityId");
		this.bundle.getSubject("userId");
		this.bundle.getSubject("userIdentifier");
		this.bundle.getSubject("networkStatus");

		PublishSubject.create();
		this.bundle.getSubject("token");

		this.bundle.getSubject("dpID");
		this.bundle.getSubject("pushToken");

	}
}
