/*
 * Static helpers that test an ItemKind by identity; each one returns true for its own constant and
 * false for the other.
 */
package app.card.type;

import org.jetbrains.annotations.NotNull;

public abstract class ItemKindKt {
    public static final boolean isPhysical(@NotNull ItemKind receiver) {
        return receiver == ItemKind.Physical;
    }

    public static final boolean isVirtual(@NotNull ItemKind receiver) {
        return receiver == ItemKind.Virtual;
    }
}
