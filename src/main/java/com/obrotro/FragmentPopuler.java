package com.obrotro;

/**
 * The Popular tab. It lists the category's products as FragmentAll does, from the same "store_id"
 * argument.
 */
public class FragmentPopuler extends FragmentAll {
}
