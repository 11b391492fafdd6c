package com.landetia.asdp.ui.fragment.home;

/**
 * The answer of the home slider request.
 */
public class ResBanner {
}
