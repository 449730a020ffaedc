/*
 * Base type for sources that return suggestions for a query string as a raw list.
 */
package com.fentenia.slauncher.util;

import java.util.ArrayList;

public abstract class SuggestionProvider {
	public abstract ArrayList query(String query);
}
