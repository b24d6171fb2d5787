package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a;

/**
 * Stand-in for a class of JPush's repackaged gson: the reader over an already parsed JSON tree,
 * a kind of com.google.gson.jpush.b.a. It holds no tree, so o(), which acts on the tree's pending
 * entry, has nothing to do.
 */
public class h extends a {
	public void o() {
	}
}
