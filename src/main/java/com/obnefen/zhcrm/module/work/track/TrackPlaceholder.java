/*
 * Declares an empty package-private class with no members.
 */
package com.obnefen.zhcrm.module.work.track;

class TrackPlaceholder {
}
