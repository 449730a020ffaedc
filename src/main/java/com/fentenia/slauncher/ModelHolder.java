package com.fentenia.slauncher;

/**
 * Holds one LauncherModelRef, set at construction and never reassigned.
 */
final class ModelHolder {
	final LauncherModelRef model;

	ModelHolder(LauncherModelRef model) {
		this.model = model;
	}
}
