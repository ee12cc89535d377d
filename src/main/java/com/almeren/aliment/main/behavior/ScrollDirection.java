/*
 * Source-only scroll direction codes; SCROLL_NONE triggers neither branch of handleDirection.
 */
package com.almeren.aliment.main.behavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface ScrollDirection {
    int SCROLL_NONE = 0;
    int SCROLL_DIRECTION_UP = 1;
    int SCROLL_DIRECTION_DOWN = -1;
}
