/*
 * Declares an empty final class with no members or behavior.
 */
package com.cyvotia.app482341;

public final class Defaults {
}
