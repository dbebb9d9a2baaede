package de.valvidex.render;

/**
 * These values are references, not compile-time constants, so static initialisation order applies.
 */
public final class BooleanFlags {

    public static final Boolean falseFlag = Boolean.FALSE;
    /**
     * This must stay below falseFlag. Because the qualified name skips Java's forward-reference
     * check, reordering would still compile but leave the alias null. As written, both fields hold
     * the same Boolean.FALSE instance.
     */
    public static final Boolean falseFlagAlias = BooleanFlags.falseFlag;
}
