package com.bramevio.uva.adapter;

/**
 * Kept for FindActivity's grid field; nothing shows a news grid yet.
 */
public class NewsGirdViewAdapter {
}
