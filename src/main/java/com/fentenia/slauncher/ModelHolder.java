package com.fentenia.slauncher;

/**
 * Holds one LauncherModel, set at construction and never reassigned.
 */
final class ModelHolder {
	final LauncherModel model;

	ModelHolder(LauncherModel model) {
		this.model = model;
	}
}
