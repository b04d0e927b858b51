package com.obrotro;

/**
 * The Price tab. It lists the category's products as FragmentAll does, from the same "store_id"
 * argument.
 */
public class FragmentPrice extends FragmentAll {
}
