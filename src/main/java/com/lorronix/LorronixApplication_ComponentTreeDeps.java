/*
 * Empty final class with no members, state or behavior of its own.
 */
package com.lorronix;

public final class LorronixApplication_ComponentTreeDeps {
}
