/*
 * BaseViewModel with no added members, giving a concrete type for its helpers.
 */
package com.elrorel.base;

public class NoViewModel extends BaseViewModel {
}
