/*
 * Stand-in for the Answers analytics service: a search.
 */
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent<SearchEvent> {

    public SearchEvent putQuery(String query) {
        return putCustomAttribute("query", query);
    }
}
