package com.google.gson.jpush.b;

/**
 * Stand-in for a class of JPush's repackaged gson: its JSON reader, reduced to what
 * SkipValueAdapter (same package) uses. It reads no text: i is the code of the token it has
 * peeked (0 = not peeked yet), and the position it reports for error messages is empty.
 */
public class a {
	int i;

	/** Works out the pending token code; with no text to read, it is whatever i holds. */
	static int access$6500(a reader) {
		return reader.i;
	}

	static String access$6600(a reader) {
		return "";
	}

	String f() {
		return "";
	}

	String u() {
		return "";
	}

	String q() {
		return "";
	}
}
