package com.google.gson.jpush.internal;

/**
 * Stand-in for a class of JPush's repackaged gson: the hook, implemented by b/SkipValueAdapter,
 * that works on a JSON reader's pending token. Only what SkipValueAdapter needs to compile.
 */
public abstract class u {
	public abstract void a(com.google.gson.jpush.b.a reader);
}
