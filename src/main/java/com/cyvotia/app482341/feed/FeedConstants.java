/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app482341.feed;

public final class FeedConstants
{
}
