/*
 * Lists the three step positions, which double as pager positions and indicator indices; source
 * retention makes the IntDef a lint check only.
 */
package com.almeren.aliment.onboarding;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({Steps.FIRST_STEP, Steps.SECOND_STEP, Steps.THIRD_STEP})
@interface Steps {
  int FIRST_STEP = 0;
  int SECOND_STEP = 1;
  int THIRD_STEP = 2;
}
