package de.valvidex.render;

/**
 * These values are references, not compile-time constants, so static initialisation order applies.
 * The native tracking library is not part of this build, so the flag is set: IDnowSDK does not
 * load it and the session tracks with StubTracker.
 */
public final class BooleanFlags {

    public static final Boolean falseFlag = Boolean.TRUE;
    /**
     * This must stay below falseFlag. Because the qualified name skips Java's forward-reference
     * check, reordering would still compile but leave the alias null. As written, both fields hold
     * the same Boolean.TRUE instance.
     */
    public static final Boolean falseFlagAlias = BooleanFlags.falseFlag;
}
