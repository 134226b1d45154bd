package app.json;

import app.scan.utils.ConditionSet;

/**
 * One threat record parsed by SignatureScanner.parseRule. conditions is null when the JSON did not
 * compile (the match methods then read json again), and empty for an anti_spy rule.
 */
public final class ParsedRule {
    public final int ruleIndex;
    public final String json;
    public final String threatLevel;
    public final String rule;
    public final ConditionSet[] conditions;

    public ParsedRule(int ruleIndex, String json, String threatLevel, String rule, ConditionSet[] conditions) {
        this.ruleIndex = ruleIndex;
        this.json = json;
        this.threatLevel = threatLevel;
        this.rule = rule;
        this.conditions = conditions;
    }
}
