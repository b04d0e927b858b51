package com.obrotro;

/**
 * The Refine tab. It lists the category's products as FragmentAll does, from the same "store_id"
 * argument.
 */
public class FragmentRefine extends FragmentAll {
}
