/*
 * Delivers an ActionResult together with a list of NewsHeadline items in one callback, so the
 * outcome and the data arrive together.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.NewsHeadline;

import java.util.List;

public interface OnNewsListTaskListener {
    void updateList(ActionResult actionResult, List<NewsHeadline> newsHeadlineList);
}
