package com.obnefen.zhcrm.module.work.track.view;

/**
 * Which way the calendar pager last moved: LEFT to the period before, RIGHT to the one after.
 */
enum SlideDirection {
    NO_SILDE, RIGHT, LEFT
}
