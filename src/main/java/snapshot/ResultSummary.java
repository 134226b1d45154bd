/*
 * Captures a component's class name and actions. The actions are copied into an unmodifiable list
 * so later changes to the source do not show, and a null list stays null.
 */
package snapshot;

import app.apkinfo.ComponentActions;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ResultSummary {
	public final String className;
	public final List actions;

	public ResultSummary(ComponentActions component) {
		this.className = component.getClassName();
		List raw = component.getActions();
		this.actions = raw == null ? null : Collections.unmodifiableList(new ArrayList(raw));
	}
}
