/*
 * Stand-in for SmartRefreshLayout 1.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header/footer moves while the layout is pulled: Translate slides it in with the content;
 * FixedBehind, Scale and MatchLayout keep it fixed behind the content, which slides away to
 * uncover it; FixedFront slides it in over content that stays put.
 */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
