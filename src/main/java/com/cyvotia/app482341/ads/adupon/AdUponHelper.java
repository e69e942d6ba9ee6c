/*
 * Declares an empty final class; AdUponViewFactory holds one instance of it.
 */
package com.cyvotia.app482341.ads.adupon;

public final class AdUponHelper {

}
