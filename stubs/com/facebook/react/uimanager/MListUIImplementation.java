// Stand-in for the React Native fork's list UI implementation (the MRN list's own shadow tree; not in RN 0.63.4): a UIImplementation of the host's UI manager.
package com.facebook.react.uimanager;

public abstract class MListUIImplementation {
}
