/*
 * Keeps one shared, lazily created manager exposing a public list of animation frames.
 */
package com.sankuai.waimai.machpro.animator;

import java.util.ArrayList;

public class MPAnimFrameManager {

    public static volatile MPAnimFrameManager instance;

    public ArrayList<MPAnimFrame> frames;

    public static MPAnimFrameManager getInstance() {
        // Double-checked locking: the volatile field makes the unlocked check safe, and the check
        // inside the lock stops two threads each creating an instance.
        if (instance == null) {
            synchronized (MPAnimFrameManager.class) {
                if (instance == null) {
                    instance = new MPAnimFrameManager();
                }
            }
        }
        return instance;
    }
}
